package unnamed;

import com.android.im.model.message.ChatDirection;
import com.android.im.model.message.ChatStatus;
import com.android.im.model.message.ChatType;
import com.android.im.model.newmsg.IMMessage;
import com.android.im.model.newmsg.MsgExtensionData;
import com.android.im.model.newmsg.MsgGuideEntity;
import com.android.im.model.newmsg.MsgSuperToFriendGuideEntity;
import com.fennevo.live.data.source.http.response.UserInfoEntity;
import com.fennevo.live.data.source.local.LocalDataSourceImpl;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the guide messages that the app puts into the chat itself, such as an official message
 * from the official account (the builder's peer) to the signed-in user, with an optional link.
 */
public class FriendGuideMessageBuilder {

    /** The guide type of an official message. */
    public static final int GUIDE_OFFICIAL = 0;

    private final long peerUid;
    private IMMessage message;

    private FriendGuideMessageBuilder(long peerUid) {
        this.peerUid = peerUid;
    }

    public static FriendGuideMessageBuilder newBuilder(long peerUid) {
        return new FriendGuideMessageBuilder(peerUid);
    }

    public FriendGuideMessageBuilder buildOfficialMessage(String text) {
        return buildOfficialMessage(text, null);
    }

    /** A received, unread official message with the text; the link (if any) goes in its extra. */
    public FriendGuideMessageBuilder buildOfficialMessage(String text, String link) {
        MsgGuideEntity guide = new MsgGuideEntity();
        guide.guideType = GUIDE_OFFICIAL;
        JSONObject extra = new JSONObject();
        try {
            if (link != null) {
                extra.put("link", link);
            }
        } catch (JSONException e) {
            ErrorLogger.e(e);
        }
        guide.extra = extra.toString();
        UserInfoEntity me = LocalDataSourceImpl.getInstance().getUserInfo();
        message = IMMessage.create(peerUid, me != null ? me.getUid() : 0, ChatType.GUIDE, text, guide);
        message.direction = ChatDirection.RECV;
        message.status = ChatStatus.RECV_UNREADED;
        return this;
    }

    /** The in-call guide to add the peer (the builder's peer) as a friend, shown in the call's live chat. */
    public FriendGuideMessageBuilder builderLiveAddFriendGuide(String text) {
        message = liveMessage(ChatType.LIVE_ADD_FRIEND_GUIDE, text, null);
        return this;
    }

    /** The in-call "super call to friend" guide with the peer's avatar; its button works while actionEnable. */
    public FriendGuideMessageBuilder builderLiveSuperToFriendGuide(String text, boolean actionEnable, String avatar) {
        MsgSuperToFriendGuideEntity guide = new MsgSuperToFriendGuideEntity();
        guide.actionEnable = actionEnable;
        guide.avatar = avatar;
        message = liveMessage(ChatType.LIVE_SUPER_TO_FRIEND_GUIDE, text, guide);
        return this;
    }

    private IMMessage liveMessage(ChatType type, String text, MsgExtensionData extension) {
        UserInfoEntity me = LocalDataSourceImpl.getInstance().getUserInfo();
        IMMessage live = IMMessage.create(peerUid, me != null ? me.getUid() : 0, type, text, extension);
        live.direction = ChatDirection.RECV;
        return live;
    }

    public IMMessage build() {
        return message;
    }
}

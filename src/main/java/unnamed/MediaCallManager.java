package unnamed;

import com.android.im.http.model.IMGiftBean;
import com.android.im.model.IMUser;
import com.android.im.model.mediacall.IMMediaCallMsgType;
import com.android.im.model.mediacall.IMMediaCallType;
import com.android.im.model.message.ChatType;
import com.android.im.model.message.CmdType;
import com.android.im.model.message.GiftScene;
import com.android.im.model.newmsg.MsgGiftEntity;
import com.android.im.model.newmsg.IMMessage;
import com.android.im.model.newmsg.MsgSuperToFriendGuideEntity;
import com.cloud.im.proto.PbFrame;
import com.cloud.im.proto.PbMediaCall;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * Sends a call's signals over the IM connection: the invite with the caller's profile, accept,
 * cancel, decline and end (the "_BY" types tell the peer the other side did it), the call-start
 * request, the face-detect state and the in-call "super call to friend" waiting message.
 */
public class MediaCallManager {

    private static final MediaCallManager instance = new MediaCallManager();

    public static MediaCallManager getInstance() {
        return instance;
    }

    /** Invites uid into roomId (of the party room realRoomId; party 1 makes it a group call). */
    public void startMediaCall(long uid, IMUser user, String roomId, String realRoomId, IMMediaCallType type, int source,
                               String tgaParams, int party) {
        IMUser me = ImClientManager.getInstance().getUser();
        if (me == null) {
            return;
        }
        PbMediaCall.MediaCall.Builder call = callFrame(IMMediaCallMsgType.INVITE, roomId, type, source)
                .setRealRoomId(realRoomId == null ? roomId : realRoomId)
                .setFromUin(me.getUid())
                .setFromUserType(me.getUserType())
                .setGender(me.getGender())
                .setVip(me.isVip())
                .setGroupCall(party != 0);
        if (me.getNickname() != null) {
            call.setFromNickname(me.getNickname());
        }
        if (me.getAvatar() != null) {
            call.setAvatar(me.getAvatar());
        }
        if (me.getCountry() != null) {
            call.setCountry(me.getCountry());
        }
        AppLog.i("MediaCallManager", "invite " + uid + " room " + roomId + " " + tgaParams);
        send(uid, call);
    }

    /** The caller gives up before the call was answered. */
    public void cancelMediaCall(long uid, IMUser user, IMMediaCallType type, String roomId, int source) {
        send(uid, callFrame(IMMediaCallMsgType.CANCEL_BY, roomId, type, source));
    }

    /** The callee answers the call. */
    public void acceptMediaCall(long uid, IMUser user, IMMediaCallType type, String roomId, int source) {
        send(uid, callFrame(IMMediaCallMsgType.ACCEPT, roomId, type, source));
    }

    /** The callee turns the call down. */
    public void declineMediaCall(long uid, IMUser user, IMMediaCallType type, String roomId, int source) {
        send(uid, callFrame(IMMediaCallMsgType.DECLINE_BY, roomId, type, source));
    }

    /** Ends a connected call that lasted duration. */
    public void endMediaCall(long uid, IMUser user, IMMediaCallType type, int duration, String roomId, int source) {
        send(uid, callFrame(IMMediaCallMsgType.END, roomId, type, source).setDuration(duration));
    }

    /** Asks for the call's start (billing) time of roomId, requested at requestTime. */
    public void sendVideoCallStartRequest(long uid, String roomId, long requestTime) {
        JSONObject data = new JSONObject();
        try {
            data.put("type", "video_call_start");
            data.put("roomId", roomId);
            data.put("requestTime", requestTime);
        } catch (JSONException e) {
            ErrorLogger.e(e);
        }
        sendCommand(uid, data.toString());
    }

    /** Tells the peer whether the user's face is in the picture of roomId. */
    public void sendFaceDiscover(long uid, String roomId, boolean hasFace) {
        ImClientManager.getInstance().sendFaceDiscoverRequest(uid, roomId, hasFace);
    }

    /** Whether no user is signed in to IM, so nothing can be sent. */
    public boolean isNullUser() {
        return ImClientManager.getInstance().getUser() == null;
    }

    /**
     * Sends a gift message to uid from the scene; the call page gets it at once as a sent live
     * message and waits for the server's command to settle it.
     */
    public void sendLiveGift(long uid, IMUser user, IMGiftBean gift, GiftScene scene) {
        IMUser me = ImClientManager.getInstance().getUser();
        if (me == null) {
            return;
        }
        MsgGiftEntity entity = new MsgGiftEntity();
        entity.giftId = gift.id;
        entity.name = gift.name;
        entity.image = gift.image;
        entity.effect = gift.animation;
        entity.value = gift.value;
        entity.kind = gift.kind;
        entity.voice = gift.voice;
        entity.giftType = gift.giftType;
        IMMessage message = IMMessage.create(me.getUid(), uid, ChatType.GIFT, gift.name, entity);
        message.source = scene.value();
        AppLog.i("MediaCallManager", "gift " + gift.id + " to " + uid + " " + gift.tgaParams);
        ImClientManager.getInstance().getMessageDispatcher().dispatchLiveMessage(message);
        ImClientManager.getInstance().sendMessage(message, user);
    }

    /** The in-call message that a "super call to friend" request waits for the peer (content: its JSON). */
    public void sendLiveSuperToFriendWaitingMsg(long uid, IMUser user, int type, String content) {
        IMUser me = ImClientManager.getInstance().getUser();
        if (me == null) {
            return;
        }
        MsgSuperToFriendGuideEntity guide = new MsgSuperToFriendGuideEntity();
        guide.avatar = me.getAvatar();
        IMMessage message = IMMessage.create(me.getUid(), uid, ChatType.LIVE_SUPER_TO_FRIEND_GUIDE, content, guide);
        ImClientManager.getInstance().sendMessage(message, user);
    }

    private void sendCommand(long uid, String data) {
        IMUser me = ImClientManager.getInstance().getUser();
        if (me == null) {
            return;
        }
        String msgId = UUID.randomUUID().toString();
        ImClientManager.getInstance().sendCommand(MessageFactory.createCommand(me.getUid(), uid, CmdType.CUSTOM, msgId, data), msgId);
    }

    private static PbMediaCall.MediaCall.Builder callFrame(IMMediaCallMsgType msgType, String roomId, IMMediaCallType type, int source) {
        return PbMediaCall.MediaCall.newBuilder()
                .setMsgType(msgType.value())
                .setRoomId(roomId == null ? "" : roomId)
                .setCallType(type.value())
                .setSource(source);
    }

    private void send(long uid, PbMediaCall.MediaCall.Builder call) {
        IMUser me = ImClientManager.getInstance().getUser();
        if (me == null) {
            return;
        }
        String packetId = UUID.randomUUID().toString();
        PbFrame.Frame frame = PbFrame.Frame.newBuilder()
                .setCmd(PbFrame.Cmd.MEDIA_CALL_VALUE)
                .setPacketId(packetId)
                .setFromUin(me.getUid())
                .setToUin(uid)
                .setTimestamp(ServerTimeProvider.get().getRealTime())
                .setBody(call.build().toByteString())
                .build();
        // call frames are not acked by the server
        ImClientManager.getInstance().sendCommand(frame, null);
    }
}

package unnamed;

import com.android.im.model.IMUser;
import com.android.im.model.message.ChatDirection;
import com.android.im.model.message.ChatStatus;
import com.android.im.model.message.ChatType;
import com.android.im.model.message.ConvType;
import com.android.im.model.newmsg.IMMessage;

/**
 * A conversation as the list shows it: the peer's profile, the last message, unread count and
 * flags. Built from a message being sent or received, or from a stored Conversation.
 */
public class ConversationData {
    /** The official account's uid, whose conversation is of type OFFICIAL. */
    public static final long OFFICIAL_ID = 1;

    public long convId;
    public ConvType convType = ConvType.SINGLE;
    public String nickname;
    public String avatar;
    public int gender;
    public String country;
    public boolean vip;
    public int userType;
    public String lastMsgId;
    public ChatType lastMsgType = ChatType.UNKNOWN;
    public String lastMsgContent;
    public ChatDirection lastMsgDirection = ChatDirection.SEND;
    public ChatStatus lastMsgStatus = ChatStatus.SENDING;
    public long timestamp;
    public int unreadCount;
    public boolean stickyTop;
    public boolean secret;
    /** -1 none (keeps the stored value on insert), 1 friends, 2 request sent. */
    public int friendStatus = -1;
    public boolean giftReceived;
    /** A stranger's conversation the user has not answered: listed in the greet group. */
    public boolean greet;

    /** A stranger's conversation, grouped under the greet row (0). */
    public boolean isGreet() {
        return greet && convId > 0;
    }

    private void setLastMessage(IMMessage message) {
        convType = message.convId == OFFICIAL_ID ? ConvType.OFFICIAL : ConvType.SINGLE;
        lastMsgId = message.msgId;
        lastMsgType = message.msgType;
        lastMsgContent = message.content;
        lastMsgDirection = message.direction;
        lastMsgStatus = message.status;
        timestamp = message.timestamp;
    }

    private void setUser(IMUser user) {
        nickname = user.getNickname();
        avatar = user.getAvatar();
        gender = user.getGender();
        country = user.getCountry();
        vip = user.isVip();
        userType = user.getUserType();
    }

    /** The conversation with toUser after the user sends message: answered, so no greet. */
    public static ConversationData updateFromSending(IMMessage message, IMUser toUser) {
        ConversationData conv = new ConversationData();
        conv.convId = toUser.getUid();
        conv.setUser(toUser);
        conv.setLastMessage(message);
        return conv;
    }

    /**
     * The conversation of a received (or locally added) message. dialogType 1 counts it unread,
     * 0 not (the chat is open). The peer's profile comes from the user cache or database, else from
     * the message.
     */
    public static ConversationData updateFromMessage(IMMessage message, int dialogType) {
        ConversationData conv = new ConversationData();
        conv.convId = message.convId;
        IMUser user = ImClientManager.getInstance().userCache.get(message.convId);
        if (user == null) {
            user = UserRepository.getInstance().queryUser(message.convId);
        }
        if (user != null) {
            conv.setUser(user);
        } else {
            conv.nickname = message.fromNick;
            conv.avatar = message.fromAvatar;
        }
        conv.setLastMessage(message);
        boolean received = message.direction == ChatDirection.RECV;
        conv.unreadCount = received && dialogType == 1 ? 1 : 0;
        conv.greet = received && conv.convType != ConvType.OFFICIAL;
        return conv;
    }

    public static ConversationData parseFromConversationPO(Conversation po) {
        ConversationData conv = new ConversationData();
        conv.convId = po.convId;
        conv.convType = ConvType.forNumber(po.convType);
        conv.nickname = po.nickname;
        conv.avatar = po.avatar;
        conv.gender = po.gender;
        conv.country = po.country;
        conv.vip = po.vip;
        conv.userType = po.userType;
        conv.lastMsgId = po.lastMsgId;
        conv.lastMsgType = ChatType.forNumber(po.lastMsgType);
        conv.lastMsgContent = po.lastMsgContent;
        conv.lastMsgDirection = ChatDirection.forNumber(po.lastMsgDirection);
        conv.lastMsgStatus = ChatStatus.forNumber(po.lastMsgStatus);
        conv.timestamp = po.timestamp;
        conv.unreadCount = po.unreadCount;
        conv.stickyTop = po.stickyTop;
        conv.secret = po.secret;
        conv.friendStatus = po.friend;
        conv.giftReceived = po.giftReceived;
        conv.greet = po.greet;
        return conv;
    }

    public Conversation toConversationPO() {
        Conversation po = new Conversation();
        po.convId = convId;
        po.convType = convType.value();
        po.nickname = nickname;
        po.avatar = avatar;
        po.gender = gender;
        po.country = country;
        po.vip = vip;
        po.userType = userType;
        po.lastMsgId = lastMsgId;
        po.lastMsgType = lastMsgType.value();
        po.lastMsgContent = lastMsgContent;
        po.lastMsgDirection = lastMsgDirection.value();
        po.lastMsgStatus = lastMsgStatus.value();
        po.timestamp = timestamp;
        po.unreadCount = unreadCount;
        po.stickyTop = stickyTop;
        po.secret = secret;
        po.friend = friendStatus;
        po.giftReceived = giftReceived;
        po.greet = greet;
        return po;
    }
}

package unnamed;

import com.android.im.model.IMUser;
import com.android.im.model.message.ChatDirection;
import com.android.im.model.message.ChatType;
import com.android.im.model.message.ConvType;
import com.android.im.model.newmsg.IMMessage;

import java.util.List;

/**
 * The conversation table of the current user's IM database, with the rules of the grouped rows:
 * row 0 gathers the greet (unanswered strangers') conversations, row -1 the same-gender ones; each
 * keeps its own unread count and latest time.
 */
public class ConversationDao {
    private static final ConversationDao instance = new ConversationDao();

    public static ConversationDao getInstance() {
        return instance;
    }

    private ImQueries q() {
        return ImDatabase.get();
    }

    public void checkDeleteGreet() {
        if (q().greetCount() <= 0) {
            q().deleteConversation(0L);
        }
        IMUser user = ImClientManager.getInstance().getUser();
        if (user != null && q().sameGenderCount(user.getGender()) <= 0) {
            q().deleteConversation(-1L);
        }
    }

    public void clearAllGreetUnread() {
        q().clearGreetUnread();
    }

    public void clearAllSameGenderUnread(int gender) {
        q().clearSameGenderUnread(gender);
    }

    public void clearAllUnreadCount() {
        q().clearAllUnread();
    }

    public void decreaseGreetUnreadCount(int count) {
        q().decreaseUnread(0L, count);
    }

    public void decreaseSameGenderUnreadCount(int count) {
        q().decreaseUnread(-1L, count);
    }

    public boolean contains(long convId) {
        return q().conversation(convId) != null;
    }

    public void deleteAllGreet() {
        q().deleteGreetConversations();
    }

    public void deleteAllSameGender(int gender) {
        q().deleteSameGenderConversations(gender);
    }

    public void delete(long convId) {
        q().deleteConversation(convId);
    }

    public void deleteAll() {
        q().deleteAllConversations();
    }

    /** Drops conversations whose latest message is older than time (seconds since the epoch). */
    public void deleteOlder(int time) {
        q().deleteConversationsOlder(time * 1000L);
    }

    public long queryConversationWithGreetCount() {
        return q().greetCount();
    }

    public long queryConversationWithSameGenderCount(int gender) {
        return q().sameGenderCount(gender);
    }

    /** How many strangers wait for an answer (greet conversations with unread messages). */
    public int getGreetCount() {
        return q().greetWithUnreadCount();
    }

    /** Data from before the greet group: conversations the user has written in are not greet. */
    public void handleCompatWithV3() {
        q().ungreetAnswered(ChatDirection.SEND.value());
    }

    /** Data from before the grouped rows kept their own unread: recount them. */
    public void handleCompatWithV5() {
        q().recountGreetUnread();
        IMUser user = ImClientManager.getInstance().getUser();
        if (user != null) {
            q().recountSameGenderUnread(user.getGender());
        }
    }

    /** Official conversations stay on top. */
    public void initStickyTopWhenUpdate() {
        q().stickAll(ConvType.OFFICIAL.value());
    }

    /**
     * Stores a conversation merged into the stored one: unread counts add up, sticky stays,
     * secret and gift flags are kept once set, an unset friendStatus (-1) keeps the stored one,
     * and a conversation stops being greet once answered or a friend's.
     */
    public ConversationData insertOrUpdate(ConversationData conv) {
        Conversation old = q().conversation(conv.convId);
        if (old != null) {
            conv.unreadCount += old.unreadCount;
            conv.stickyTop = old.stickyTop;
            conv.secret = conv.secret || old.secret;
            conv.giftReceived = conv.giftReceived || old.giftReceived;
            if (conv.friendStatus == -1) {
                conv.friendStatus = old.friend;
            }
            conv.greet = conv.greet && old.greet;
            if (conv.nickname == null) {
                conv.nickname = old.nickname;
                conv.avatar = old.avatar;
                conv.gender = old.gender;
                conv.country = old.country;
                conv.vip = old.vip;
                conv.userType = old.userType;
            }
        }
        if (conv.friendStatus == 1) {
            conv.greet = false;
        }
        q().upsertConversation(conv.toConversationPO());
        return conv;
    }

    public void update(Conversation conversation) {
        q().updateConversation(conversation);
    }

    public void insertOrUpdateGreet(long timestamp, int dialogType) {
        insertOrUpdateGroup(0L, timestamp, dialogType);
    }

    public void insertOrUpdateSameGender(long timestamp, int dialogType) {
        insertOrUpdateGroup(-1L, timestamp, dialogType);
    }

    /** The grouped row gets the latest time and, for an unread message (dialogType 1), one unread more. */
    private void insertOrUpdateGroup(long convId, long timestamp, int dialogType) {
        Conversation row = q().conversation(convId);
        if (row == null) {
            row = new Conversation();
            row.convId = convId;
            row.convType = ConvType.SYSTEM.value();
        }
        row.timestamp = Math.max(row.timestamp, timestamp);
        if (dialogType == 1) {
            row.unreadCount++;
        }
        q().upsertConversation(row);
    }

    public boolean isSecretConv(long convId) {
        Conversation conv = q().conversation(convId);
        return conv != null && conv.secret;
    }

    /** The main list without conversation convId (the lists below leave it out too). */
    public List<Conversation> queryConversationWithFriend(long convId) {
        return q().mainList(convId);
    }

    public List<Conversation> queryConversationWithSameGender(long convId, int gender) {
        return q().sameGenderList(convId, gender);
    }

    public List<Conversation> queryConversationWithDifferGender(long convId, int gender) {
        return q().differGenderList(convId, gender);
    }

    public List<Conversation> queryConversationWithGreet(long convId) {
        return q().greetList(convId);
    }

    public int queryAllUnreadCount() {
        return q().allUnread();
    }

    public Conversation queryConversationByConId(long convId) {
        return q().conversation(convId);
    }

    public int queryGreetUnreadCount() {
        Conversation row = q().conversation(0L);
        return row == null ? 0 : row.unreadCount;
    }

    public int querySameGenderUnreadCount(int gender) {
        Conversation row = q().conversation(-1L);
        return row == null ? 0 : row.unreadCount;
    }

    public int queryStickyTopCount() {
        return q().stickyTopCount();
    }

    public int queryUnreadCount(long convId) {
        Conversation conv = q().conversation(convId);
        return conv == null ? 0 : conv.unreadCount;
    }

    public void updateIsStickyTop(long convId, boolean isStickyTop) {
        q().setStickyTop(convId, isStickyTop);
    }

    /** Shows the stored message uuid as the conversation's last one (none when it is gone). */
    public Conversation updateLastMessage(long convId, String uuid) {
        Conversation conv = q().conversation(convId);
        if (conv == null) {
            return null;
        }
        MessagePO po = uuid == null ? null : q().message(uuid);
        conv.lastMsgId = po == null ? null : po.msgId;
        conv.lastMsgType = po == null ? ChatType.UNKNOWN.value() : po.msgType;
        conv.lastMsgContent = po == null ? null : po.content;
        if (po != null) {
            conv.lastMsgDirection = po.direction;
            conv.lastMsgStatus = po.status;
        }
        q().updateConversation(conv);
        return conv;
    }

    public void updateUnreadCount(long convId, int toValue) {
        q().setUnread(convId, toValue);
    }

    /** Refreshes the stored profile of user's conversation; null when there is none. */
    public Conversation updateFromUser(IMUser user) {
        Conversation conv = q().conversation(user.getUid());
        if (conv == null) {
            return null;
        }
        conv.nickname = user.getNickname();
        conv.avatar = user.getAvatar();
        conv.gender = user.getGender();
        conv.country = user.getCountry();
        conv.vip = user.isVip();
        conv.userType = user.getUserType();
        q().updateConversation(conv);
        return conv;
    }

    /** Marks the conversation's last message recalled when it is this message; else null. */
    public ConversationData updateToRecalled(IMMessage message) {
        Conversation conv = q().conversation(message.convId);
        if (conv == null || conv.lastMsgId == null || !conv.lastMsgId.equals(message.msgId)) {
            return null;
        }
        conv.lastMsgType = ChatType.RECALL.value();
        conv.lastMsgContent = null;
        q().updateConversation(conv);
        return ConversationData.parseFromConversationPO(conv);
    }
}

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

    private ImQueries queries() {
        return ImDatabase.get();
    }

    public void checkDeleteGreet() {
        if (queries().greetCount() <= 0) {
            queries().deleteConversation(0L);
        }
        IMUser user = ImClientManager.getInstance().getUser();
        if (user != null && queries().sameGenderCount(user.getGender()) <= 0) {
            queries().deleteConversation(-1L);
        }
    }

    public void clearAllGreetUnread() {
        queries().clearGreetUnread();
    }

    public void clearAllSameGenderUnread(int gender) {
        queries().clearSameGenderUnread(gender);
    }

    public void clearAllUnreadCount() {
        queries().clearAllUnread();
    }

    public void decreaseGreetUnreadCount(int count) {
        queries().decreaseUnread(0L, count);
    }

    public void decreaseSameGenderUnreadCount(int count) {
        queries().decreaseUnread(-1L, count);
    }

    public boolean contains(long convId) {
        return queries().conversation(convId) != null;
    }

    public void deleteAllGreet() {
        queries().deleteGreetConversations();
    }

    public void deleteAllSameGender(int gender) {
        queries().deleteSameGenderConversations(gender);
    }

    public void delete(long convId) {
        queries().deleteConversation(convId);
    }

    public void deleteAll() {
        queries().deleteAllConversations();
    }

    /** Drops conversations whose latest message is older than time (seconds since the epoch). */
    public void deleteOlder(int time) {
        queries().deleteConversationsOlder(time * 1000L);
    }

    public long queryConversationWithGreetCount() {
        return queries().greetCount();
    }

    public long queryConversationWithSameGenderCount(int gender) {
        return queries().sameGenderCount(gender);
    }

    /** How many strangers wait for an answer (greet conversations with unread messages). */
    public int getGreetCount() {
        return queries().greetWithUnreadCount();
    }

    /** Data from before the greet group: conversations the user has written in are not greet. */
    public void handleCompatWithV3() {
        queries().ungreetAnswered(ChatDirection.SEND.value());
    }

    /** Data from before the grouped rows kept their own unread: recount them. */
    public void handleCompatWithV5() {
        queries().recountGreetUnread();
        IMUser user = ImClientManager.getInstance().getUser();
        if (user != null) {
            queries().recountSameGenderUnread(user.getGender());
        }
    }

    /** Official conversations stay on top. */
    public void initStickyTopWhenUpdate() {
        queries().stickAll(ConvType.OFFICIAL.value());
    }

    /**
     * Stores a conversation merged into the stored one: unread counts add up, sticky stays,
     * secret and gift flags are kept once set, an unset friendStatus (-1) keeps the stored one,
     * and a conversation stops being greet once answered or a friend's.
     */
    public ConversationData insertOrUpdate(ConversationData conv) {
        Conversation old = queries().conversation(conv.convId);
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
        queries().upsertConversation(conv.toConversationPO());
        return conv;
    }

    public void update(Conversation conversation) {
        queries().updateConversation(conversation);
    }

    public void insertOrUpdateGreet(long timestamp, int dialogType) {
        insertOrUpdateGroup(0L, timestamp, dialogType);
    }

    public void insertOrUpdateSameGender(long timestamp, int dialogType) {
        insertOrUpdateGroup(-1L, timestamp, dialogType);
    }

    /** The grouped row gets the latest time and, for an unread message (dialogType 1), one unread more. */
    private void insertOrUpdateGroup(long convId, long timestamp, int dialogType) {
        Conversation row = queries().conversation(convId);
        if (row == null) {
            row = new Conversation();
            row.convId = convId;
            row.convType = ConvType.SYSTEM.value();
        }
        row.timestamp = Math.max(row.timestamp, timestamp);
        if (dialogType == 1) {
            row.unreadCount++;
        }
        queries().upsertConversation(row);
    }

    public boolean isSecretConv(long convId) {
        Conversation conv = queries().conversation(convId);
        return conv != null && conv.secret;
    }

    /** The main list without conversation convId (the lists below leave it out too). */
    public List<Conversation> queryConversationWithFriend(long convId) {
        return queries().mainList(convId);
    }

    public List<Conversation> queryConversationWithSameGender(long convId, int gender) {
        return queries().sameGenderList(convId, gender);
    }

    public List<Conversation> queryConversationWithDifferGender(long convId, int gender) {
        return queries().differGenderList(convId, gender);
    }

    public List<Conversation> queryConversationWithGreet(long convId) {
        return queries().greetList(convId);
    }

    public int queryAllUnreadCount() {
        return queries().allUnread();
    }

    public Conversation queryConversationByConId(long convId) {
        return queries().conversation(convId);
    }

    public int queryGreetUnreadCount() {
        Conversation row = queries().conversation(0L);
        return row == null ? 0 : row.unreadCount;
    }

    public int querySameGenderUnreadCount(int gender) {
        Conversation row = queries().conversation(-1L);
        return row == null ? 0 : row.unreadCount;
    }

    public int queryStickyTopCount() {
        return queries().stickyTopCount();
    }

    public int queryUnreadCount(long convId) {
        Conversation conv = queries().conversation(convId);
        return conv == null ? 0 : conv.unreadCount;
    }

    public void updateIsStickyTop(long convId, boolean isStickyTop) {
        queries().setStickyTop(convId, isStickyTop);
    }

    /** Shows the stored message uuid as the conversation's last one (none when it is gone). */
    public Conversation updateLastMessage(long convId, String uuid) {
        Conversation conv = queries().conversation(convId);
        if (conv == null) {
            return null;
        }
        MessagePO po = uuid == null ? null : queries().message(uuid);
        conv.lastMsgId = po == null ? null : po.msgId;
        conv.lastMsgType = po == null ? ChatType.UNKNOWN.value() : po.msgType;
        conv.lastMsgContent = po == null ? null : po.content;
        if (po != null) {
            conv.lastMsgDirection = po.direction;
            conv.lastMsgStatus = po.status;
        }
        queries().updateConversation(conv);
        return conv;
    }

    public void updateUnreadCount(long convId, int toValue) {
        queries().setUnread(convId, toValue);
    }

    /** Refreshes the stored profile of user's conversation; null when there is none. */
    public Conversation updateFromUser(IMUser user) {
        Conversation conv = queries().conversation(user.getUid());
        if (conv == null) {
            return null;
        }
        conv.nickname = user.getNickname();
        conv.avatar = user.getAvatar();
        conv.gender = user.getGender();
        conv.country = user.getCountry();
        conv.vip = user.isVip();
        conv.userType = user.getUserType();
        queries().updateConversation(conv);
        return conv;
    }

    /** Marks the conversation's last message recalled when it is this message; else null. */
    public ConversationData updateToRecalled(IMMessage message) {
        Conversation conv = queries().conversation(message.convId);
        if (conv == null || conv.lastMsgId == null || !conv.lastMsgId.equals(message.msgId)) {
            return null;
        }
        conv.lastMsgType = ChatType.RECALL.value();
        conv.lastMsgContent = null;
        queries().updateConversation(conv);
        return ConversationData.parseFromConversationPO(conv);
    }
}

/*
 * Lazily creates a single shared wrapper around ConversationDao and forwards most calls straight
 * to it. Inserting from a message takes four steps: build ConversationData, set flags in
 * insertPrev, persist through the store, then update the gift flag and the aggregate greet (id 0)
 * and same-gender (id -1) rows in insertEnd. insertEnd also dispatches change notifications for
 * those rows. The list loaders turn stored Conversation rows into ConversationData and hide an
 * aggregate row when its group is empty.
 */
package unnamed;

import com.android.im.model.IMUser;
import com.android.im.model.message.ChatDirection;
import com.android.im.model.message.ChatType;
import com.android.im.model.message.ConvType;
import com.android.im.model.newmsg.IMMessage;

import java.util.ArrayList;
import java.util.List;

public class ConversationManager {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * manager. close clears it, so the next getInstance builds a new manager.
     */
    public static volatile ConversationManager instance;
    public ConversationDao store;

    private ConversationManager() {
        store = ConversationDao.getInstance();

    }

    public void checkDeleteGreet() {
        store.checkDeleteGreet();
    }

    public void clearAllGreetUnreadCount() {
        store.clearAllGreetUnread();
    }

    public void clearAllSameGenderUnreadCount(int gender) {
        store.clearAllSameGenderUnread(gender);
    }

    public void clearAllUnreadCount() {
        store.clearAllUnreadCount();
    }

    /**
     * Only drops the shared reference. The store is not touched, and later getInstance calls
     * create a fresh manager.
     */
    public static void close() {
        instance = null;
    }

    public void decreaseGreetUnreadCount(int count) {

        store.decreaseGreetUnreadCount(count);
    }

    public void decreaseSameGenderUnreadCount(int count) {
        store.decreaseSameGenderUnreadCount(count);
    }

    /**
     * Nothing happens for an id the store lacks. Deleting an aggregate row first deletes every
     * conversation in its group: for -1, the same-gender group is chosen by the current user's
     * gender. The row itself is deleted afterwards.
     */
    public void delete(long convId) {
        if (store.contains(convId)) {
            // 0 是打招呼会话，-1 是同性会话
            if (convId == 0L) {
                store.deleteAllGreet();
            }
            if (convId == -1L) {
                store.deleteAllSameGender(ImClientManager.getInstance().getUser().getGender());
            }
            store.delete(convId);
        }
    }

    public void delete(ConversationData conversation) {
        delete(conversation.convId);
    }

    public void deleteAll() {
        store.deleteAll();
    }

    public void deleteOlder(int time) {
        store.deleteOlder(time);
    }

    public long getConversationWithGreetCount() {
        return store.queryConversationWithGreetCount();
    }

    public long getConversationWithSameGenderCount(int gender) {
        return store.queryConversationWithSameGenderCount(gender);
    }

    public int getGreetCount() {
        return store.getGreetCount();
    }

    /**
     * Double-checked locking: the unsynchronized check avoids locking once the instance exists.
     * The check inside the lock stops two threads from both constructing one.
     */
    public static ConversationManager getInstance() {
        if (null == instance) {
            synchronized (ConversationManager.class) {
                if (null == instance) {
                    instance = new ConversationManager();
                }
            }
        }
        return instance;
    }

    public void handleCompatWithV3() {
        store.handleCompatWithV3();
    }

    public void handleCompatWithV5() {
        store.handleCompatWithV5();
    }

    public void initStickyTopWhenUpdate() {
        store.initStickyTopWhenUpdate();
    }

    /**
     * Handles a message the user is sending to the given user. Returns null if either argument is
     * null. Passes dialog type 0 to insertEnd.
     */
    public ConversationData insertOrUpdate(IMMessage message, IMUser user) {
        if (message == null || user == null) {
            return null;
        }
        ConversationData conv = ConversationData.updateFromSending(message, user);
        // Runs before the store write so that the secret and friendStatus changes are saved in the
        // same insertOrUpdate.
        insertPrev(message, conv);
        // The object the store returns replaces the local one, and that returned object is what
        // insertEnd updates and what the caller receives.
        conv = store.insertOrUpdate(conv);
        insertEnd(message, conv, 0);
        return conv;
    }

    public ConversationData insertOrUpdate(IMMessage message, int dialogType) {
        if (message == null) {
            return null;
        }
        // Handles a received or otherwise stored message. dialogType is passed on to the greet and
        // same-gender row updates.
        ConversationData conv = ConversationData.updateFromMessage(message, dialogType);
        insertPrev(message, conv);
        conv = store.insertOrUpdate(conv);
        insertEnd(message, conv, dialogType);
        return conv;
    }

    public ConversationData updateToRecalled(IMMessage message) {
        return store.updateToRecalled(message);
    }

    private void insertPrev(IMMessage message, ConversationData conv) {
        if (message.secret) {
            conv.secret = true;
        }
        // friendStatus becomes 2 after SEND_FRIEND_REQUEST, and 1 after AGREE_FRIEND_REQUEST or for any official
        // conversation; otherwise it is left as is. secret is only ever set here, never cleared.
        if (message.msgType == ChatType.SEND_FRIEND_REQUEST) {
            conv.friendStatus = 2;
        } else if (message.msgType == ChatType.AGREE_FRIEND_REQUEST) {
            conv.friendStatus = 1;
        } else if (conv.convType == ConvType.OFFICIAL) {
            conv.friendStatus = 1;
        }
    }

    /**
     * Runs after the conversation is persisted. A received gift sets giftReceived and writes the
     * conversation again, but only the first time. The greet and same-gender checks are
     * independent, so one conversation can refresh and notify both aggregate rows.
     */
    private void insertEnd(IMMessage message, ConversationData conv, int dialogType) {
        if (message.msgType == ChatType.GIFT) {
            if (message.direction == ChatDirection.RECV) {
                if (!conv.giftReceived) {
                    conv.giftReceived = true;
                    store.update(conv.toConversationPO());
                }
            }
        }
        if (conv.isGreet()) {
            store.insertOrUpdateGreet(conv.timestamp, dialogType);
            ImClientManager.getInstance().getMessageDispatcher().dispatchConversationGreetChanged(0L);
        }
        // The same-gender row is keyed by the current user's gender. A conversation whose gender
        // matches moves the -1 row to its timestamp.
        if (conv.gender == ImClientManager.getInstance().getUser().getGender()) {
            store.insertOrUpdateSameGender(conv.timestamp, dialogType);
            ImClientManager.getInstance().getMessageDispatcher().dispatchConversationGreetChanged(-1L);
        }
    }

    public boolean isSecretConv(long convId) {
        return store.isSecretConv(convId);
    }

    /**
     * Always returns a new list, empty when CheckUtil.isNull flags the query result. The greet
     * aggregate row (id 0) is left out when the greet conversation count is zero or less, so an
     * empty group is not listed.
     */
    public List<ConversationData> loadConversationList(long convId) {
        List<ConversationData> convList = new ArrayList<ConversationData>();
        List<Conversation> fullConvList = store.queryConversationWithFriend(convId);
        if (!CheckUtil.isNull(fullConvList)) {
            for (Conversation conv : fullConvList) {
                if (conv.getConvId() == 0L) {
                    if (getConversationWithGreetCount() <= 0) {
                        continue;
                    }
                }
                convList.add(ConversationData.parseFromConversationPO(conv));
            }
        }
        return convList;
    }

    /**
     * Unlike the other two loaders, this one and loadGreetConversationList copy every row without
     * filtering aggregate entries.
     */
    public List<ConversationData> loadConversationSameGenderList(long conversationId, int gender) {
        List<ConversationData> convList = new ArrayList<>();
        List<Conversation> fullConvList = store.queryConversationWithSameGender(conversationId, gender);
        if (!CheckUtil.isNull(fullConvList)) {
            for (Conversation conv : fullConvList) {
                convList.add(ConversationData.parseFromConversationPO(conv));
            }
        }
        return convList;
    }

    public List<ConversationData> loadGreetConversationDifferGenderList(long conversationId, int gender) {
        List<ConversationData> convList = new ArrayList<>();
        List<Conversation> fullConvList = store.queryConversationWithDifferGender(conversationId, gender);
        if (!CheckUtil.isNull(fullConvList)) {
            for (Conversation conv : fullConvList) {
                // The same-gender aggregate row (id -1) is hidden when no same-gender
                // conversations exist for this gender.
                if (conv.getConvId() == -1L) {
                    if (getConversationWithSameGenderCount(gender) <= 0) {
                        continue;
                    }
                }
                convList.add(ConversationData.parseFromConversationPO(conv));
            }
        }

        return convList;
    }

    public List<ConversationData> loadGreetConversationList(long convId) {
        List<ConversationData> conversationList = new ArrayList<ConversationData>();
        List<Conversation> fullConvList = store.queryConversationWithGreet(convId);
        if (!CheckUtil.isNull(fullConvList)) {
            for (Conversation conv : fullConvList) {
                conversationList.add(ConversationData.parseFromConversationPO(conv));
            }
        }
        return conversationList;
    }

    public int queryAllUnreadCount() {
        return store.queryAllUnreadCount();
    }

    public Conversation queryConversationByConId(long convId) {
        return store.queryConversationByConId(convId);
    }

    public int queryGreetUnreadCount() {
        return store.queryGreetUnreadCount();
    }

    public int querySameGenderUnreadCount(int gender) {
        return store.querySameGenderUnreadCount(gender);
    }

    public int queryStickyTopCount() {
        return store.queryStickyTopCount();
    }

    public int queryUnreadCount(long convId) {
        return store.queryUnreadCount(convId);
    }

    public void update(Conversation conversation) {
        store.update(conversation);
    }

    public void updateIsStickyTop(long convId, boolean isStickyTop) {
        store.updateIsStickyTop(convId, isStickyTop);
    }

    public Conversation updateLastMessage(long convId, String uuid) {
        return store.updateLastMessage(convId, uuid);
    }

    public void updateUnreadCount(long convId, int toValue) {
        store.updateUnreadCount(convId, toValue);
    }

    /**
     * Returns null for a null user or when the store returns no conversation for the user.
     */
    public ConversationData insertOrUpdate(IMUser user) {
        if (user == null) {
            return null;
        }
        Conversation conversation = store.updateFromUser(user);
        if (conversation != null) {
            return ConversationData.parseFromConversationPO(conversation);
        }
        return null;
    }

}

/*
 * Wraps the IM database queries. Each method turns ChatType and ChatDirection enums into their int
 * codes, forwards the call to the ImQueries from ImDatabase.get(), and adapts the result. Paged
 * reads reverse the query's list so that callers get the page in time order, and single writes are
 * keyed by msgId. The class keeps no state of its own, so each call works on whatever database
 * ImDatabase.get() returns at that moment.
 */
package unnamed;

import com.android.im.model.message.ChatDirection;
import com.android.im.model.message.ChatStatus;
import com.android.im.model.message.ChatType;
import com.android.im.model.newmsg.IMMessage;
import com.android.im.model.newmsg.MsgExtensionData;
import com.android.im.model.newmsg.MsgPictureEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The message table of the current user's IM database. Pages hold PAGE_SIZE messages in time
 * order; userId is the conversation (the other user).
 */
public class MessageDao {
    public static final int PAGE_SIZE = 20;
    /** How many of the latest call messages count as "nearly". */
    public static final int NEARLY_MEDIA_CALLS = 20;
    private static final MessageDao instance = new MessageDao();

    public static MessageDao getInstance() {
        return instance;
    }

    /**
     * Fetched again on every call rather than cached, so no query outlives a change of the
     * database that ImDatabase.get() returns.
     */
    private ImQueries queries() {
        return ImDatabase.get();
    }

    /**
     * Keeps the order of types, so the codes match the enums one for one; an empty array gives an
     * empty int array, and a null array throws NullPointerException.
     */
    private static int[] values(ChatType[] types) {
        int[] values = new int[types.length];
        for (int i = 0; i < types.length; i++) {
            values[i] = types[i].value();
        }
        return values;
    }

    /**
     * Copies before reversing so the list the query returned is left as it was; a page read as seq
     * 40, 39, …, 21 comes back as 21 … 40.
     */
    private static <T> List<T> chronological(List<T> newestFirst) {
        List<T> list = new ArrayList<>(newestFirst);
        Collections.reverse(list);
        return list;
    }

    public long queryMessageCountInPeriod(long userId, ChatDirection direction, ChatType[] type, long startTime, long endTime) {
        return queries().countInPeriod(userId, direction.value(), values(type), startTime, endTime);
    }

    public List<MessagePO> queryMessagesInPeriod(long userId, ChatDirection direction, ChatType[] type, long startTime, long endTime) {
        return queries().messagesInPeriod(userId, direction.value(), values(type), startTime, endTime);
    }

    /**
     * Asks for only the four call-outcome types (start, cancel, decline, end) with a limit of
     * NEARLY_MEDIA_CALLS, so at most 20 rows come back.
     */
    public List<MessagePO> queryNearlyMediaCallMessages(long userId) {
        return queries().lastOfTypes(userId, values(new ChatType[]{ChatType.MEDIA_CALL_START, ChatType.MEDIA_CALL_CANCEL,
                ChatType.MEDIA_CALL_DECLINE, ChatType.MEDIA_CALL_END}), NEARLY_MEDIA_CALLS);
    }

    /** The last count messages the user received from userId, newest first. */
    public List<MessagePO> queryStrategyMessage(long userId, int count) {
        // Only the RECV direction is queried, so messages the user sent never appear in this
        // result.
        return queries().lastInDirection(userId, ChatDirection.RECV.value(), count);
    }

    public MessagePO queryLastMessage(long peerId, ChatDirection chatDirection, ChatType chatType) {
        return queries().lastMessage(peerId, chatDirection.value(), chatType.value());
    }

    public MessagePO queryLastTipsMessage(long peerId) {
        // Asks for at most one TIPS row and turns an empty result into null, so callers must check
        // for null.
        List<MessagePO> list = queries().lastOfTypes(peerId, new int[]{ChatType.TIPS.value()}, 1);
        return list.isEmpty() ? null : list.get(0);
    }

    public MessagePO queryMessage(String msgId) {
        return queries().message(msgId);
    }

    public MessagePO queryLastMessage(String userId) {
        // userId must be a decimal string; a null or non-numeric value makes Long.parseLong throw
        // NumberFormatException.
        return queries().lastMessage(Long.parseLong(userId));
    }

    public boolean hasMessageRecord(long userId) {
        return queries().messageCount(userId) > 0;
    }

    public boolean checkRepeated(String msgId) {
        // A msgId that is already stored counts as a repeat, so a message delivered twice can be
        // caught before it is inserted again.
        return queries().message(msgId) != null;
    }

    public void updateExpose(IMMessage message) {
        queries().setExposed(message.msgId, message.hasExposure);
    }

    public void updateExtension(IMMessage message) {
        queries().setExtension(message.msgId, message.getExtensionJson());
    }

    public IMMessage insertOrUpdate(IMMessage message) {
        // Converts the message to its MessagePO row and upserts it; the same IMMessage is returned
        // so the caller can keep using it.
        queries().upsertMessage(message.toMessagePO());
        return message;
    }

    public void insertOrReplace(List<MessagePO> messages) {
        queries().upsertMessages(messages);
    }

    public List<MessagePO> queryChatMessage(long userId, long maxSeq) {
        // maxSeq is the paging cursor and is passed straight to chatPage; the page of up to
        // PAGE_SIZE rows is then put in time order.
        return chronological(queries().chatPage(userId, maxSeq, PAGE_SIZE));
    }

    public List<MessagePO> querySystemMessage(long maxSeq) {
        // Pages the same way as queryChatMessage, but selects by the SYSTEM type alone, with no
        // conversation filter.
        return chronological(queries().typePage(ChatType.SYSTEM.value(), maxSeq, PAGE_SIZE));
    }

    public List<String> queryRepeatedMsgs(List<String> msgIds) {
        return queries().storedIds(msgIds);
    }

    public void delete(MessagePO message) {
        queries().deleteMessage(message.msgId);
    }

    public void delete(String msgId) {
        queries().deleteMessage(msgId);
    }

    public long insert(MessagePO message) {
        return queries().insertMessage(message);
    }

    /** The new status, and the server's seq when it gave one (seqId > 0). */
    public void updateStatus(String msgId, long seqId, ChatStatus status) {
        queries().setStatus(msgId, status.value());
        // A seqId of 0 or less leaves the stored seq unchanged, while the status is always
        // written.
        if (seqId > 0) {
            queries().setSeq(msgId, seqId);
        }
    }

    public void updateTranslateState(IMMessage message) {
        // State and translated text go in one call, so a stored translation always has its
        // matching state.
        queries().setTranslation(message.msgId, message.tranlateState, message.tranlatedContent);
    }

    public void updateSeq(MessagePO message) {
        queries().setSeq(message.msgId, message.seq);
    }

    public List<MsgPictureEntity> queryAllImageMsgs(long userId) {
        List<MsgPictureEntity> pictures = new ArrayList<>();
        // Each PICTURE row's extension is parsed again; a parse result that is null or of another
        // type fails instanceof and is skipped, so the result may be shorter than the number of
        // picture rows.
        for (MessagePO po : queries().ofType(userId, ChatType.PICTURE.value())) {
            MsgExtensionData data = MsgExtensionData.parse(ChatType.PICTURE, po.extension);
            if (data instanceof MsgPictureEntity) {
                pictures.add((MsgPictureEntity) data);
            }
        }
        return pictures;
    }

    public void updateToRecalled(String msgId) {
        // Passes the RECALL type code along with msgId to setRecalled.
        queries().setRecalled(msgId, ChatType.RECALL.value());
    }

    public void updateToTypingEnd(String msgId) {
        queries().setTypingEnd(msgId);
    }
}

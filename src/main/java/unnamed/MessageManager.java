/*
 * Process-wide facade over MessageDao that converts between stored MessagePO rows and IMMessage
 * objects. Callers get it through getInstance, which lazily builds one instance with
 * double-checked locking. close drops that instance, so the next getInstance builds a new one.
 * Queries map each returned row through IMMessage.parseFromMessagePO. Writes either turn an
 * IMMessage into a MessagePO with toMessagePO or pass the message straight to the DAO. Many
 * methods with object parameters return early on null instead of reaching the DAO.
 */
package unnamed;

import com.android.im.model.message.ChatDirection;
import com.android.im.model.message.ChatStatus;
import com.android.im.model.message.ChatType;
import com.android.im.model.newmsg.IMMessage;
import com.android.im.model.newmsg.MsgExtensionData;
import com.android.im.model.newmsg.MsgMediaCallEntity;
import com.android.im.model.newmsg.MsgPictureEntity;
import com.android.im.model.newmsg.MsgQuestionEntity;

import java.util.ArrayList;
import java.util.List;

public class MessageManager {

    /**
     * Volatile so the double-checked locking in getInstance never publishes a partly built
     * instance to another thread.
     */
    public static volatile MessageManager instance;

    public MessageDao messageDao;

    private MessageManager() {
        messageDao = MessageDao.getInstance();
    }

    /**
     * The first null check avoids locking once the instance exists. The second, inside the lock,
     * stops two threads that both saw null from each creating one.
     */
    public static MessageManager getInstance() {
        if (instance == null) {
            synchronized (MessageManager.class) {
                if (instance == null) {
                    instance = new MessageManager();
                }
            }
        }

        return instance;
    }


    /**
     * Clearing the field does not touch the DAO; the next getInstance creates a fresh manager and
     * calls MessageDao.getInstance again.
     */
    public static void close() {
        instance = null;
    }

    /**
     * 统计时间段内指定方向和类型的消息数量
     */
    public long getMessageCountInPeriod(long userId, ChatDirection direction, ChatType[] type, long startTime, long endTime) {
        // A null direction or null type array yields 0 without querying; an empty array is still
        // passed through to the DAO.
        if (direction == null || type == null) {
            return 0;
        }
        return messageDao.queryMessageCountInPeriod(userId, direction, type, startTime, endTime);
    }

    public List<IMMessage> getMessagesInPeriod(long userId, ChatDirection direction, ChatType[] type, long startTime, long endTime) {
        List<IMMessage> messages = new ArrayList<>();
        if (direction == null || type == null) return messages;
        List<MessagePO> messagesInPeriod = messageDao.queryMessagesInPeriod(userId, direction, type, startTime, endTime);
        if (!CheckUtil.isNull(messagesInPeriod)) {
            for (MessagePO messagePO : messagesInPeriod) {
                messages.add(IMMessage.parseFromMessagePO(messagePO));
            }
        }
        return messages;
    }

    public List<IMMessage> getNearlyMediaCallMessages(long userId) {
        List<IMMessage> messages = new ArrayList<>();
        List<MessagePO> dbMessages = messageDao.queryNearlyMediaCallMessages(userId);
        if (!CheckUtil.isNull(dbMessages)) {
            for (MessagePO messagePO : dbMessages) {
                messages.add(IMMessage.parseFromMessagePO(messagePO));
            }
        }
        return messages;
    }

    public List<IMMessage> getStrategyMessage(long userId, int count) {
        List<IMMessage> messages = new ArrayList<>();
        List<MessagePO> dbMessages = messageDao.queryStrategyMessage(userId, count);
        if (!CheckUtil.isNull(dbMessages)) {
            for (MessagePO messagePO : dbMessages) {
                // Unanswered QUESTION rows are dropped after the DAO has applied count. For
                // example, with count 5 and two unanswered questions among the rows, only 3
                // messages come back.
                if (messagePO.getMsgType() == ChatType.QUESTION.value()
                        && !new MsgQuestionEntity(messagePO).isAnswered) {
                    continue;
                }
                messages.add(IMMessage.parseFromMessagePO(messagePO));
            }
        }
        return messages;
    }

    public IMMessage getLastMessage(long peerId, ChatDirection chatDirection, ChatType chatType) {
        MessagePO messagePO = messageDao.queryLastMessage(peerId, chatDirection, chatType);
        // Null when no row matches, so callers must check the result before use.
        return CheckUtil.notNull(messagePO) ? IMMessage.parseFromMessagePO(messagePO) : null;
    }

    public IMMessage getLastTipsMessage(long peerId) {
        MessagePO messagePO = messageDao.queryLastTipsMessage(peerId);
        return CheckUtil.notNull(messagePO) ? IMMessage.parseFromMessagePO(messagePO) : null;
    }

    public IMMessage getMessage(String msgId) {
        MessagePO messagePO = messageDao.queryMessage(msgId);
        return CheckUtil.notNull(messagePO) ? IMMessage.parseFromMessagePO(messagePO) : null;
    }

    public IMMessage getLastMessage(String userId) {
        MessagePO messagePO = messageDao.queryLastMessage(userId);
        return CheckUtil.notNull(messagePO) ? IMMessage.parseFromMessagePO(messagePO) : null;
    }

    public boolean hasMessageRecord(long userId) {
        return messageDao.hasMessageRecord(userId);
    }

    public boolean checkRepeated(IMMessage message) {
        if (message == null) return false;
        // Only msgId is compared, so two messages with the same id count as repeats whatever their
        // content.
        return messageDao.checkRepeated(message.msgId);
    }

    public void updateExpose(IMMessage message) {
        if (message == null) return;
        messageDao.updateExpose(message);
    }

    public void updateExtension(IMMessage message) {
        if (message == null) return;
        messageDao.updateExtension(message);
    }

    public IMMessage insertOrUpdate(IMMessage message) {
        if (message == null) {
            return null;
        }
        return messageDao.insertOrUpdate(message);
    }


    /**
     * A null list is ignored, but every element is converted, so a null element inside the list
     * throws on toMessagePO.
     */
    public void insertOrReplace(List<IMMessage> messages) {
        if (messages == null) {
            return;
        }
        List<MessagePO> messagePOList = new ArrayList<>();
        for (IMMessage message : messages) {
            messagePOList.add(message.toMessagePO());
        }
        messageDao.insertOrReplace(messagePOList);
    }

    /**
     * maxSeq is forwarded to the DAO unchanged; the returned list keeps the DAO's order and is
     * never null.
     */
    public List<IMMessage> loadChatList(long userId, long maxSeq) {
        List<IMMessage> chatMessages = new ArrayList<>();
        List<MessagePO> dbChatMessages = messageDao.queryChatMessage(userId, maxSeq);
        if (!CheckUtil.isNull(dbChatMessages)) {
            for (MessagePO messagePO : dbChatMessages) {
                chatMessages.add(IMMessage.parseFromMessagePO(messagePO));
            }
        }
        return chatMessages;
    }

    public List<IMMessage> loadSystemList(long maxSeq) {
        List<IMMessage> sysMessages = new ArrayList<>();
        List<MessagePO> dbSysMessages = messageDao.querySystemMessage(maxSeq);
        if (!CheckUtil.isNull(dbSysMessages)) {
            for (MessagePO messagePO : dbSysMessages) {
                sysMessages.add(IMMessage.parseFromMessagePO(messagePO));
            }
        }
        return sysMessages;
    }

    /**
     * 过滤已入库的消息，以及取消、拒绝和未最终结束的通话消息
     */
    public List<IMMessage> filterRepeated(List<IMMessage> messages) {
        // The list itself must not be null, since it is iterated directly. Example: A is already
        // stored, B is a MEDIA_CALL_DECLINE, C is a MEDIA_CALL_END whose MsgMediaCallEntity has
        // superCallEnd false, and D is any other new message. Only D survives; C would also
        // survive if superCallEnd were true.
        List<IMMessage> filterResult = new ArrayList<>();
        List<String> msgIds = new ArrayList<>();
        for (IMMessage message : messages) {
            msgIds.add(message.msgId);
        }
        // One DAO query checks the whole batch of ids instead of one lookup per message.
        List<String> repeatedMsgIds = messageDao.queryRepeatedMsgs(msgIds);
        for (IMMessage message : messages) {
            if (repeatedMsgIds.contains(message.msgId)) continue;
            ChatType msgType = message.msgType;
            if (msgType == ChatType.MEDIA_CALL_CANCEL || msgType == ChatType.MEDIA_CALL_DECLINE) continue;
            // A MEDIA_CALL_END whose extension is not a MsgMediaCallEntity, including a null
            // extension, skips this check and is kept.
            if (msgType == ChatType.MEDIA_CALL_END) {
                MsgExtensionData extensionData = message.extensionData;
                if (extensionData instanceof MsgMediaCallEntity) {
                    final MsgMediaCallEntity msgMediaCallEntity = (MsgMediaCallEntity) extensionData;
                    if (!msgMediaCallEntity.superCallEnd) {
                        continue;
                    }
                }
            }
            filterResult.add(message);
        }
        return filterResult;
    }

    public void delete(IMMessage message) {
        if (message == null) return;
        messageDao.delete(message.toMessagePO());
    }

    public void delete(String msgId) {
        if (msgId == null) return;
        messageDao.delete(msgId);
    }

    public long insert(IMMessage message) {
        // -1 marks a null message; any other value comes straight from the DAO insert.
        if (message == null) return -1;
        return messageDao.insert(message.toMessagePO());
    }

    public void updateStatus(String msgId, long seqId, ChatStatus status) {
        // Both msgId and status are required; seqId is a primitive and is forwarded as given.
        if (msgId == null || status == null) return;
        messageDao.updateStatus(msgId, seqId, status);
    }

    public void updateTranslateState(IMMessage message) {
        if (message == null) return;
        messageDao.updateTranslateState(message);
    }

    public void updateSeq(IMMessage message) {
        if (message == null) return;
        messageDao.updateSeq(message.toMessagePO());
    }

    /**
     * Unlike the other queries, this returns DAO entities directly, with no IMMessage conversion.
     */
    public List<MsgPictureEntity> queryAllImageMsgs(long userId) {
        return messageDao.queryAllImageMsgs(userId);
    }

    public void updateToRecalled(String msgId) {
        if (msgId == null) return;
        messageDao.updateToRecalled(msgId);
    }

    public void updateToTypingEnd(String msgId) {
        if (msgId == null) return;
        messageDao.updateToTypingEnd(msgId);
    }
}

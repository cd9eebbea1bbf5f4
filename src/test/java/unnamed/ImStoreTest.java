/*
 * Exercises the conversation and message stores for user 5 of gender 1, who is set directly on
 * ImClientManager in setUp and cleared, together with the user cache, in tearDown. The helper
 * received builds incoming unread messages from a peer, filed under that peer's conversation, with
 * strictly increasing timestamps, so the order in which rows are inserted is also their time
 * order. The tests check how strangers are grouped into the greet row (convId 0) and by gender,
 * the friend and flag fields, sticky-top ordering, recall, and message dedup, paging and updates.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.im.model.IMUser;
import com.android.im.model.message.ChatDirection;
import com.android.im.model.message.ChatStatus;
import com.android.im.model.message.ChatType;
import com.android.im.model.newmsg.IMMessage;
import com.android.im.model.newmsg.MsgMediaCallEntity;
import com.android.im.model.newmsg.MsgQuestionEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The IM database through ConversationManager and MessageManager, for a signed-in user 5 (gender 1). */
@RunWith(RobolectricTestRunner.class)
public class ImStoreTest {
    private final ImClientManager im = ImClientManager.getInstance();
    private final ConversationManager conversations = ConversationManager.getInstance();
    private final MessageManager messages = MessageManager.getInstance();

    /**
     * Nickname is "u" plus the uid, for example "u8".
     */
    static IMUser user(long uid, int gender) {
        IMUser user = new IMUser();
        user.setUid(uid);
        user.setGender(gender);
        user.setNickname("u" + uid);
        return user;
    }

    /**
     * Static, so it keeps counting across tests in this class; each received call adds 1000 before
     * use, so the first message gets 1001000.
     */
    private static long clock = 1_000_000;

    static IMMessage received(long from, ChatType type, String text) {
        IMMessage message = IMMessage.create(from, 5, type, text, null);
        message.timestamp = clock += 1000;
        message.direction = ChatDirection.RECV;
        message.status = ChatStatus.RECV_UNREADED;
        message.convId = from;
        return message;
    }

    @Before
    public void setUp() {
        im.user = user(5, 1);
        im.messageDispatcher = EventDispatcherFactory.getInstance(ImSession.getInstance());
    }

    @After
    public void tearDown() {
        im.user = null;
        // Clears users cached by one test so they cannot decide how another test groups its
        // strangers.
        im.userCache.clear();
    }

    private List<Long> ids(List<ConversationData> list) {
        List<Long> ids = new ArrayList<>();
        for (ConversationData conv : list) {
            ids.add(conv.convId);
        }
        return ids;
    }

    @Test
    public void strangersGoToTheGreetAndSameGenderRowsUntilAnswered() {
        // 7 shares user 5's gender and 8 does not, which decides which gender list each stranger
        // lands in.
        im.updateUserCache(user(7, 1), false);
        im.updateUserCache(user(8, 2), false);
        conversations.insertOrUpdate(received(7, ChatType.TEXT, "hi"), 1);
        conversations.insertOrUpdate(received(8, ChatType.TEXT, "hello"), 1);

        // Both strangers collapse into one greet row with convId 0 in the main list.
        assertEquals(Arrays.asList(0L), ids(conversations.loadConversationList(-2)));
        // The different-gender list holds 8 followed by a row with convId -1; the same-gender list
        // holds only 7.
        assertEquals(Arrays.asList(8L, -1L), ids(conversations.loadGreetConversationDifferGenderList(-2, 1)));
        assertEquals(Arrays.asList(7L), ids(conversations.loadConversationSameGenderList(-2, 1)));
        // Each stranger sent one unread message, so the greet count is 2, the same-gender count is
        // 1 (7 only) and the total is 2.
        assertEquals(2, conversations.queryGreetUnreadCount());
        assertEquals(1, conversations.querySameGenderUnreadCount(1));
        assertEquals(2, conversations.queryAllUnreadCount());

        // answering 8 takes it out of the greet group; reading it leaves one unread
        conversations.insertOrUpdate(IMMessage.create(5, 8, ChatType.TEXT, "hey", null), user(8, 2));
        // After 5 answers 8, 8 gets its own row ahead of the greet row; zeroing 8's unread count
        // leaves only 7's message, so the total is 1.
        conversations.updateUnreadCount(8, 0);
        assertEquals(Arrays.asList(8L, 0L), ids(conversations.loadConversationList(-2)));
        assertEquals(1, conversations.queryAllUnreadCount());

        // deleting the greet row deletes the strangers' conversations; the row goes with the last one
        conversations.delete(0L);
        // checkDeleteGreet runs after the delete, and 7's conversation is then gone as well.
        conversations.checkDeleteGreet();
        assertEquals(Arrays.asList(8L), ids(conversations.loadConversationList(-2)));
        assertNull(conversations.queryConversationByConId(7));
    }

    @Test
    public void flagsStickyTopAndRecallAreKept() {
        IMMessage gift = received(9, ChatType.GIFT, null);
        conversations.insertOrUpdate(gift, 1);
        IMMessage secret = received(9, ChatType.SEND_FRIEND_REQUEST, "add me");
        secret.secret = true;
        conversations.insertOrUpdate(secret, 1);
        Conversation conv = conversations.queryConversationByConId(9);
        // The gift sets giftReceived and the secret friend request sets secret on the same
        // conversation; a sent request gives friend value 2.
        assertTrue(conv.giftReceived && conv.secret);
        assertEquals(2, conv.getFriend());

        conversations.insertOrUpdate(received(9, ChatType.AGREE_FRIEND_REQUEST, "ok"), 0);
        // An agree message turns the friend value into 1, and the conversation stays secret
        // although that message was not marked secret.
        assertEquals(1, conversations.queryConversationByConId(9).getFriend());
        assertTrue(conversations.isSecretConv(9));

        // 10's message is newer than any of 9's, yet after 9 is made sticky it heads the list.
        conversations.insertOrUpdate(received(10, ChatType.TEXT, "later"), 0);
        conversations.updateIsStickyTop(9, true);
        assertEquals(1, conversations.queryStickyTopCount());
        List<ConversationData> list = conversations.loadConversationList(-2);
        assertEquals(9L, list.get(0).convId);

        IMMessage last = received(9, ChatType.TEXT, "bye");
        conversations.insertOrUpdate(last, 0);
        // Recalling the conversation's last message rewrites its last-message type to RECALL;
        // recalling the older gift returns null instead.
        assertEquals(ChatType.RECALL, conversations.updateToRecalled(last).lastMsgType);
        assertNull(conversations.updateToRecalled(gift));
    }

    @Test
    public void messagesArePagedFilteredAndUpdated() {
        IMMessage text = received(7, ChatType.TEXT, "one");
        // insert returns a positive row id the first time, and -1 both for the same message again
        // and for null.
        assertTrue(messages.insert(text) > 0);
        assertEquals(-1, messages.insert(text));
        assertEquals(-1, messages.insert(null));
        assertTrue(messages.checkRepeated(text));

        IMMessage cancel = received(7, ChatType.MEDIA_CALL_CANCEL, null);
        IMMessage end = received(7, ChatType.MEDIA_CALL_END, null);
        end.extensionData = new MsgMediaCallEntity();
        IMMessage finalEnd = received(7, ChatType.MEDIA_CALL_END, null);
        MsgMediaCallEntity call = new MsgMediaCallEntity();
        call.superCallEnd = true;
        finalEnd.extensionData = call;
        // Of the four messages only the call end with superCallEnd set is returned; the already
        // stored text, the cancel and the plain call end are all dropped.
        assertEquals(Arrays.asList(finalEnd), messages.filterRepeated(Arrays.asList(text, cancel, end, finalEnd)));

        IMMessage question = received(7, ChatType.QUESTION, "?");
        question.timestamp++;
        question.extensionData = new MsgQuestionEntity();
        messages.insertOrUpdate(question);
        // Only the text comes back, not the question message, for conversation 7 and user 5.
        assertEquals(Arrays.asList(text.msgId), msgIds(messages.getStrategyMessage(7, 5)));

        messages.updateStatus(text.msgId, 42, ChatStatus.RECV_READED);
        messages.updateToRecalled(text.msgId);
        IMMessage stored = messages.getMessage(text.msgId);
        assertEquals(ChatStatus.RECV_READED, stored.status);
        assertEquals(42, stored.seq);
        assertEquals(ChatType.RECALL, stored.msgType);
        // The text now has seq 42 from updateStatus, so paging from 0 returns both messages, while
        // paging from 42 returns only the later question.
        assertEquals(Arrays.asList(text.msgId, question.msgId), msgIds(messages.loadChatList(7, 0)));
        assertEquals(Arrays.asList(question.msgId), msgIds(messages.loadChatList(7, 42)));
        // Counts received QUESTION messages over the whole time range; the recall changed the
        // text's type, not the question's.
        assertEquals(1, messages.getMessageCountInPeriod(7, ChatDirection.RECV, new ChatType[]{ChatType.QUESTION}, 0, Long.MAX_VALUE));
        assertFalse(messages.hasMessageRecord(8));
    }

    private static List<String> msgIds(List<IMMessage> list) {
        List<String> ids = new ArrayList<>();
        for (IMMessage message : list) {
            ids.add(message.msgId);
        }
        return ids;
    }
}

/*
 * Room DAO over the conversation, message, black_list and im_user tables. Among conversations,
 * positive ids are real chats. Id 0 is the greet row shown in the main list, and id -1 is the
 * same-gender row inside the greet group. The unread counts of these two rows are kept as sums of
 * their members by the recount and clear queries. Messages link to conversations by convId and are
 * paged by seq and timestamp.
 */
package unnamed;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.android.im.model.IMBlack;
import com.android.im.model.IMUser;

import java.util.List;

/**
 * The IM database's queries: conversations, messages, the block list and peers.
 */
@Dao
public interface ImQueries {

    // ---- conversations ----
    @Query("SELECT * FROM conversation WHERE convId = :convId")
    Conversation conversation(long convId);

    /**
     * A row that clashes on a unique key is replaced whole, so every column takes the passed
     * object's value.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void upsertConversation(Conversation conversation);

    /**
     * Matches the row by primary key and changes nothing when no row matches, unlike the upsert
     * above.
     */
    @Update
    void updateConversation(Conversation conversation);

    @Query("DELETE FROM conversation WHERE convId = :convId")
    void deleteConversation(long convId);

    @Query("DELETE FROM conversation")
    void deleteAllConversations();

    /**
     * The convId > 0 test keeps rows 0 and -1 however old their timestamp is.
     */
    @Query("DELETE FROM conversation WHERE convId > 0 AND timestamp < :time")
    void deleteConversationsOlder(long time);

    /**
     * Removes only greet strangers, not the summary rows, so row 0 can keep a stale unread count
     * until recountGreetUnread runs.
     */
    @Query("DELETE FROM conversation WHERE convId > 0 AND greet = 1")
    void deleteGreetConversations();

    @Query("DELETE FROM conversation WHERE convId > 0 AND greet = 1 AND gender = :gender")
    void deleteSameGenderConversations(int gender);

    /** The main list: answered conversations and the greet row, sticky ones first. */
    @Query("SELECT * FROM conversation WHERE convId != :excluded AND (convId = 0 OR (convId > 0 AND greet = 0))"
            + " ORDER BY stickyTop DESC, timestamp DESC")
    List<Conversation> mainList(long excluded);

    /**
     * Lists the greet members without a summary row. The excluded id drops one conversation from
     * the result.
     */
    @Query("SELECT * FROM conversation WHERE convId != :excluded AND convId > 0 AND greet = 1 ORDER BY timestamp DESC")
    List<Conversation> greetList(long excluded);

    /** The greet group: strangers of the other gender and the same-gender row. */
    @Query("SELECT * FROM conversation WHERE convId != :excluded AND (convId = -1 OR (convId > 0 AND greet = 1"
            + " AND gender != :gender)) ORDER BY timestamp DESC")
    List<Conversation> differGenderList(long excluded, int gender);

    /**
     * Unlike differGenderList, this list has no -1 summary row, only its members.
     */
    @Query("SELECT * FROM conversation WHERE convId != :excluded AND convId > 0 AND greet = 1 AND gender = :gender"
            + " ORDER BY timestamp DESC")
    List<Conversation> sameGenderList(long excluded, int gender);

    /**
     * Counts conversations, not messages, and never counts the summary rows.
     */
    @Query("SELECT COUNT(*) FROM conversation WHERE convId > 0 AND greet = 1")
    long greetCount();

    @Query("SELECT COUNT(*) FROM conversation WHERE convId > 0 AND greet = 1 AND gender = :gender")
    long sameGenderCount(int gender);

    /**
     * Counts conversations that have anything unread, so one chat with 5 unread counts as 1.
     */
    @Query("SELECT COUNT(*) FROM conversation WHERE convId > 0 AND greet = 1 AND unreadCount > 0")
    int greetWithUnreadCount();

    /**
     * Leaves out rows 0 and -1, which hold copies of their members' sums and would otherwise be
     * counted twice. COALESCE gives 0 instead of NULL when no row matches.
     */
    @Query("SELECT COALESCE(SUM(unreadCount), 0) FROM conversation WHERE convId > 0")
    int allUnread();

    /**
     * This count has no convId filter, so a sticky summary row counts too.
     */
    @Query("SELECT COUNT(*) FROM conversation WHERE stickyTop = 1")
    int stickyTopCount();

    /**
     * Clears row 0 together with every greet member, so the summary stays equal to the sum of its
     * members.
     */
    @Query("UPDATE conversation SET unreadCount = 0 WHERE convId = 0 OR (convId > 0 AND greet = 1)")
    void clearGreetUnread();

    /**
     * Same as clearGreetUnread, for row -1 and the greet members of the given gender.
     */
    @Query("UPDATE conversation SET unreadCount = 0 WHERE convId = -1 OR (convId > 0 AND greet = 1 AND gender = :gender)")
    void clearSameGenderUnread(int gender);

    @Query("UPDATE conversation SET unreadCount = 0")
    void clearAllUnread();

    /**
     * MAX clamps at zero: 3 unread minus 5 gives 0, not -2.
     */
    @Query("UPDATE conversation SET unreadCount = MAX(0, unreadCount - :count) WHERE convId = :convId")
    void decreaseUnread(long convId, int count);

    @Query("UPDATE conversation SET unreadCount = :value WHERE convId = :convId")
    void setUnread(long convId, int value);

    /**
     * Room stores the boolean as 1 or 0, and mainList sorts stickyTop DESC, so sticky rows come
     * first.
     */
    @Query("UPDATE conversation SET stickyTop = :stickyTop WHERE convId = :convId")
    void setStickyTop(long convId, boolean stickyTop);

    /**
     * Marks every conversation of the given type sticky. Rows of other types keep their flag.
     */
    @Query("UPDATE conversation SET stickyTop = 1 WHERE convType = :convType")
    void stickAll(int convType);

    /**
     * A conversation leaves the greet group once any of its messages has the given direction.
     * DISTINCT only trims the subquery.
     */
    @Query("UPDATE conversation SET greet = 0 WHERE convId IN (SELECT DISTINCT convId FROM message WHERE direction = :direction)")
    void ungreetAnswered(int direction);

    /**
     * Recomputes row 0's unread as the sum over greet members. For example, members with 2 and 5
     * unread give row 0 the value 7, and no members give 0.
     */
    @Query("UPDATE conversation SET unreadCount = (SELECT COALESCE(SUM(unreadCount), 0) FROM conversation"
            + " WHERE convId > 0 AND greet = 1) WHERE convId = 0")
    void recountGreetUnread();

    /**
     * Same as recountGreetUnread, but writes row -1 from the greet members of the given gender.
     */
    @Query("UPDATE conversation SET unreadCount = (SELECT COALESCE(SUM(unreadCount), 0) FROM conversation"
            + " WHERE convId > 0 AND greet = 1 AND gender = :gender) WHERE convId = -1")
    void recountSameGenderUnread(int gender);

    // ---- messages ----
    @Query("SELECT * FROM message WHERE msgId = :msgId")
    MessagePO message(String msgId);

    /**
     * A message whose key is already stored is overwritten whole, unlike insertMessage, which
     * keeps the stored one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void upsertMessage(MessagePO message);

    /**
     * All the messages go in one call, and each clash replaces the stored row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void upsertMessages(List<MessagePO> messages);

    /** The row id, or -1 when a message with that id is stored already. */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    long insertMessage(MessagePO message);

    /**
     * Removes only the message row. The conversation's unread count and timestamp are left as they
     * are.
     */
    @Query("DELETE FROM message WHERE msgId = :msgId")
    void deleteMessage(String msgId);

    /**
     * BETWEEN includes both ends. The types array becomes the IN list, so an empty array matches
     * nothing.
     */
    @Query("SELECT COUNT(*) FROM message WHERE convId = :convId AND direction = :direction AND msgType IN (:types)"
            + " AND timestamp BETWEEN :start AND :end")
    long countInPeriod(long convId, int direction, int[] types, long start, long end);

    /**
     * Same filter as countInPeriod, but returns the rows oldest first.
     */
    @Query("SELECT * FROM message WHERE convId = :convId AND direction = :direction AND msgType IN (:types)"
            + " AND timestamp BETWEEN :start AND :end ORDER BY timestamp")
    List<MessagePO> messagesInPeriod(long convId, int direction, int[] types, long start, long end);

    /**
     * Newest first, with at most limit rows of the listed types.
     */
    @Query("SELECT * FROM message WHERE convId = :convId AND msgType IN (:types) ORDER BY timestamp DESC LIMIT :limit")
    List<MessagePO> lastOfTypes(long convId, int[] types, int limit);

    /**
     * Newest first, with at most limit rows sent in the given direction.
     */
    @Query("SELECT * FROM message WHERE convId = :convId AND direction = :direction ORDER BY timestamp DESC LIMIT :limit")
    List<MessagePO> lastInDirection(long convId, int direction, int limit);

    /**
     * Returns null when no message of that direction and type exists.
     */
    @Query("SELECT * FROM message WHERE convId = :convId AND direction = :direction AND msgType = :type"
            + " ORDER BY timestamp DESC LIMIT 1")
    MessagePO lastMessage(long convId, int direction, int type);

    /**
     * The newest message of the conversation of any type, or null for an empty chat.
     */
    @Query("SELECT * FROM message WHERE convId = :convId ORDER BY timestamp DESC LIMIT 1")
    MessagePO lastMessage(long convId);

    /**
     * Counts every stored message of the conversation, whatever its direction or type.
     */
    @Query("SELECT COUNT(*) FROM message WHERE convId = :convId")
    int messageCount(long convId);

    /**
     * Returns the subset of the given ids already stored, with no order promised. Callers can use
     * it to skip duplicates.
     */
    @Query("SELECT msgId FROM message WHERE msgId IN (:msgIds)")
    List<String> storedIds(List<String> msgIds);

    /** A page of a chat, newest first: messages below seq maxSeq (all when maxSeq is 0 or less). */
    @Query("SELECT * FROM message WHERE convId = :convId AND (:maxSeq <= 0 OR seq < :maxSeq)"
            + " ORDER BY timestamp DESC LIMIT :limit")
    List<MessagePO> chatPage(long convId, long maxSeq, int limit);

    /**
     * Same paging as chatPage, but across all conversations, filtered by message type.
     */
    @Query("SELECT * FROM message WHERE msgType = :type AND (:maxSeq <= 0 OR seq < :maxSeq)"
            + " ORDER BY timestamp DESC LIMIT :limit")
    List<MessagePO> typePage(int type, long maxSeq, int limit);

    /**
     * Oldest first and with no limit, so a long chat returns every matching row.
     */
    @Query("SELECT * FROM message WHERE convId = :convId AND msgType = :type ORDER BY timestamp")
    List<MessagePO> ofType(long convId, int type);

    @Query("UPDATE message SET exposed = :exposed WHERE msgId = :msgId")
    void setExposed(String msgId, boolean exposed);

    @Query("UPDATE message SET extension = :extension WHERE msgId = :msgId")
    void setExtension(String msgId, String extension);

    @Query("UPDATE message SET status = :status WHERE msgId = :msgId")
    void setStatus(String msgId, int status);

    @Query("UPDATE message SET seq = :seq WHERE msgId = :msgId")
    void setSeq(String msgId, long seq);

    @Query("UPDATE message SET translateState = :state, translatedContent = :content WHERE msgId = :msgId")
    void setTranslation(String msgId, int state, String content);

    /**
     * A recall keeps the row and its place in the chat, but switches its type and drops content,
     * extension and ttl.
     */
    @Query("UPDATE message SET msgType = :type, ttl = 0, content = NULL, extension = NULL WHERE msgId = :msgId")
    void setRecalled(String msgId, int type);

    /**
     * Resets both typing columns together, so no row keeps a typing time without the flag.
     */
    @Query("UPDATE message SET typing = 0, typingTime = 0 WHERE msgId = :msgId")
    void setTypingEnd(String msgId);

    // ---- block list and users ----
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void upsertBlack(IMBlack black);

    /**
     * Deleting an absent uid changes nothing.
     */
    @Query("DELETE FROM black_list WHERE uid = :uid")
    void deleteBlack(long uid);

    /**
     * Returns the uids only. ImSession loads the block set through BlackListDao after each
     * sign-in.
     */
    @Query("SELECT uid FROM black_list")
    List<Long> blackUids();

    /**
     * A stored user with the same key is replaced whole.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void upsertUser(IMUser user);

    /**
     * Returns null when the user is not stored.
     */
    @Query("SELECT * FROM im_user WHERE uid = :uid")
    IMUser user(long uid);
}

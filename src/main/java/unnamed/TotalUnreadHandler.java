package unnamed;

/**
 * The total of unread messages over all conversations.
 */
public interface TotalUnreadHandler {
    void onTotalUnreadChanged(int unreadCount);
}

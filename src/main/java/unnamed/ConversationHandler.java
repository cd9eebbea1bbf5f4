package unnamed;

/**
 * Changes of the conversation list: all of it, one row, a deleted row, a grouped (greet 0 or
 * same-gender -1) row.
 */
public interface ConversationHandler {
    void onConversationRefresh();

    void onConversationChanged(ConversationData conversation);

    void onConversationDeleted(ConversationData conversation);

    void onConversationGreetChanged(long convId);
}

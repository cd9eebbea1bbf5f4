package unnamed;

/**
 * A peer is typing to the signed-in user.
 */
public interface TypingHandler {
    void onTyping(long fromUid);
}

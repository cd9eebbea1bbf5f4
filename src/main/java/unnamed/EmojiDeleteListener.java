package unnamed;

/**
 * Told that the emoji panel's delete key was pressed.
 */
public interface EmojiDeleteListener {
    void onEmojiDelete();
}

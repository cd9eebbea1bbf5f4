package unnamed;

import android.text.TextUtils;

/**
 * Argument checks of the OMID pieces.
 */
public final class TextChecks {

    private TextChecks() {
    }

    /**
     * Throws IllegalArgumentException with the given message when the text is null or empty.
     */
    public static void requireNotEmpty(String text, String message) {
        if (TextUtils.isEmpty(text)) {
            throw new IllegalArgumentException(message);
        }
    }
}

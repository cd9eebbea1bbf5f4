package unnamed;

import android.text.Spannable;

/**
 * Turns a value of type T into styled text for display.
 */
public interface TextFormatter<T> {
    Spannable format(T text);
}

package unnamed;

import android.widget.TextView;

/**
 * Compound-drawable helpers for TextViews.
 */
public class DrawableUtils {

    /**
     * Puts the drawable at the text's start (left in left-to-right text), at its own size.
     */
    public static void setDrawableStart(TextView textView, int drawableResId) {
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(drawableResId, 0, 0, 0);
    }
}

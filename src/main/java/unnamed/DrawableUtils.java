package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.util.Locale;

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

    /** A string of the app's resources, for code that has no Context. */
    public static String resourceString(int resId) {
        return AppContextHolder.getInstance().getContext().getString(resId);
    }

    /** Whether the app's language is written right to left (Arabic, Hebrew, ...). */
    public static boolean isRtl() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }
}

package unnamed;

import android.text.Layout;
import android.text.StaticLayout;
import android.widget.TextView;

/**
 * Text measuring for text views.
 */
public class TextViewUtils {
    /** The lines the view's text takes at width px, in the view's paint (at least 1). */
    public static int getTextViewLines(TextView view, int width) {
        CharSequence text = view.getText();
        int textWidth = Math.max(1, width - view.getCompoundPaddingLeft() - view.getCompoundPaddingRight());
        StaticLayout layout = StaticLayout.Builder.obtain(text, 0, text.length(), view.getPaint(), textWidth)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .setLineSpacing(view.getLineSpacingExtra(), view.getLineSpacingMultiplier())
                .setIncludePad(view.getIncludeFontPadding())
                .build();
        return Math.max(1, layout.getLineCount());
    }
}

package com.fennevo.live.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView that leaves out the line spacing under its last line, so multi-line text ends flush
 * with the view's bottom.
 */
public class LastSpacingTextView extends AppCompatTextView {

    public LastSpacingTextView(Context context) {
        super(context);
    }

    public LastSpacingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int lines = getLineCount();
        if (lines > 1 && getLayout() != null) {
            int lastLine = lines - 1;
            float extra = getLayout().getLineBottom(lastLine) - getLayout().getLineBaseline(lastLine)
                    - getPaint().getFontMetrics().descent;
            if (extra > 0) {
                setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight() - (int) extra);
            }
        }
    }
}

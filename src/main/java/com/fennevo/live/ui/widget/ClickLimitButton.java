package com.fennevo.live.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text button whose clicks can be blocked for a while (setClickLimit): a click while blocked does
 * nothing.
 */
public class ClickLimitButton extends AppCompatTextView {
    private boolean clickLimit;

    public ClickLimitButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setClickLimit(boolean clickLimit) {
        this.clickLimit = clickLimit;
    }

    @Override
    public boolean performClick() {
        return !clickLimit && super.performClick();
    }
}

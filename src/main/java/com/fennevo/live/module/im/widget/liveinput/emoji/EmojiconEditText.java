/*
 * Extends the AppCompat text field so one listener hears each selection change: onSelectionChanged
 * lets the base class update first, then hands the new start and end to whatever listener was last
 * set.
 */
package com.fennevo.live.module.im.widget.liveinput.emoji;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The text field of the chat input, which also reports where its cursor moves.
 */
public class EmojiconEditText extends AppCompatEditText {

    public interface OnSelectionChangedListener {
        void onSelectionChanged(int start, int end);
    }

    private OnSelectionChangedListener onSelectionChangedListener;

    public EmojiconEditText(Context context) {
        super(context);
    }

    public EmojiconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSelectionChangedListener(OnSelectionChangedListener listener) {
        this.onSelectionChangedListener = listener;
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // The listener stays null until it is set, so selection changes before then, or with no
        // listener set, go unheard.
        if (onSelectionChangedListener != null) {
            onSelectionChangedListener.onSelectionChanged(selStart, selEnd);
        }
    }
}

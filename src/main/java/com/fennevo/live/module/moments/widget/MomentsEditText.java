/*
 * An edit text that passes each selection change to one optional listener after the default
 * handling.
 */
package com.fennevo.live.module.moments.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The comment field: an EditText that tells a listener when its selection moves.
 */
public class MomentsEditText extends AppCompatEditText {

    public interface OnSelectionChangedListener {
        void onSelectionChanged(int selStart, int selEnd);
    }

    private OnSelectionChangedListener selectionChangedListener;

    public MomentsEditText(Context context) {
        super(context);
    }

    public MomentsEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSelectionChangedListener(OnSelectionChangedListener listener) {
        this.selectionChangedListener = listener;
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // Called only after super, so the listener sees the selection the field already holds;
        // without a listener only the base class handles the change.
        if (selectionChangedListener != null) {
            selectionChangedListener.onSelectionChanged(selStart, selEnd);
        }
    }
}

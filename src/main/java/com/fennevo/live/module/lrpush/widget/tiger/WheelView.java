package com.fennevo.live.module.lrpush.widget.tiger;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The slot-machine wheel of the push dialogs; its scroll listeners get it back as the source.
 */
public class WheelView extends View {

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

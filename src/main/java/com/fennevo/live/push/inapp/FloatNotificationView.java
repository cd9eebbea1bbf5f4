/*
 * A LinearLayout subclass that adds nothing: both constructors pass the context, and the XML
 * attributes when inflated, straight to LinearLayout.
 */
package com.fennevo.live.push.inapp;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The root view of an in-app floating notification.
 */
public class FloatNotificationView extends LinearLayout {

    public FloatNotificationView(Context context) {
        super(context);
    }

    public FloatNotificationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

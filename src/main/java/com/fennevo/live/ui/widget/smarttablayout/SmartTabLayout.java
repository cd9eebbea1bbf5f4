/*
 * Subclasses the library's SmartTabLayout without overriding anything; both constructors only pass
 * their arguments on.
 */
package com.fennevo.live.ui.widget.smarttablayout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The served SmartTabLayout under the app's widget package.
 */
public class SmartTabLayout extends com.ogaclejapan.smarttablayout.SmartTabLayout {

    public SmartTabLayout(Context context) {
        super(context);
    }

    public SmartTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

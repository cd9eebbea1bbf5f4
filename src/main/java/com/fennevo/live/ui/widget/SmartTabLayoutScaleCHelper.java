package com.fennevo.live.ui.widget;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.fennevo.live.ui.widget.smarttablayout.SmartTabLayout;

/**
 * Grows each tab's title as its page comes to the centre (1.2 times at the centre) and dims it
 * as it leaves. Pages carry their tab index as an Integer tag.
 */
public class SmartTabLayoutScaleCHelper extends SmartTabLayoutScrollHelper {
    private static final float MAX_SCALE = 1.2F;

    public SmartTabLayoutScaleCHelper(ViewPager viewpager, SmartTabLayout tabLayout) {
        super(viewpager, tabLayout);
    }

    @Override
    public void transformPage(@NonNull View page, float position, int fromIndex, float toIndex) {
        if (!(page.getTag() instanceof Integer)) {
            return;
        }
        View tab = tabLayout.getTabAt((Integer) page.getTag());
        if (tab == null) {
            return;
        }
        float offset = Math.min(1F, Math.abs(position));
        float scale = MAX_SCALE - (MAX_SCALE - 1F) * offset;
        tab.setScaleX(scale);
        tab.setScaleY(scale);
        tab.setAlpha(1F - 0.4F * offset);
    }
}

package com.fennevo.live.ui.widget;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.fennevo.live.ui.widget.smarttablayout.SmartTabLayout;

/**
 * Restyles a SmartTabLayout's tabs as its ViewPager scrolls: it becomes the pager's page
 * transformer and hands each page on with the current item and the page's fractional index.
 */
public abstract class SmartTabLayoutScrollHelper implements ViewPager.PageTransformer {

    public final ViewPager viewpager;
    public final SmartTabLayout tabLayout;

    public SmartTabLayoutScrollHelper(ViewPager viewpager, SmartTabLayout tabLayout) {
        this.viewpager = viewpager;
        this.tabLayout = tabLayout;
        viewpager.setPageTransformer(false, this);
    }

    @Override
    public void transformPage(@NonNull View page, float position) {
        int fromIndex = viewpager.getCurrentItem();
        transformPage(page, position, fromIndex, fromIndex + position);
    }

    public abstract void transformPage(@NonNull View page, float position, int fromIndex, float toIndex);
}

/*
 * Scales and recolours SmartTabLayout tab titles as ViewPager pages scroll, through the
 * transformPage hook of SmartTabLayoutScrollHelper. Each page view carries its tab index as an
 * Integer tag, as HotVideoListFragment sets in onCreateView, and that tag picks the tab to style.
 * Within one page of the centre, the title shrinks from maxScale towards 1 and its colour blends
 * towards unselectedColor. Farther out it is drawn at normal size in unselectedColor.
 */
package com.fennevo.live.module.dreamlover.abtest;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.fennevo.live.R;
import com.fennevo.live.ui.widget.SmartTabLayoutScrollHelper;
import com.fennevo.live.ui.widget.smarttablayout.SmartTabLayout;

import unnamed.ColorBlendUtils;

public class SmartTabLayoutScaleBHelper extends SmartTabLayoutScrollHelper {
    public float maxScale;
    public float scaleRange;
    public int selectedColor;
    public int normalColor;
    public int unselectedColor;

    public SmartTabLayoutScaleBHelper(Context context, ViewPager viewpager, SmartTabLayout tabLayout) {
        super(viewpager, tabLayout);
        this.maxScale = 1.26F;
        // Width of the scale range, 0.26 for a maxScale of 1.26; it normalises the colour blend
        // fraction.
        this.scaleRange = this.maxScale - 1.0F;
        this.selectedColor = context.getResources().getColor(R.color.tab_text_selected);
        this.normalColor = context.getResources().getColor(R.color.tab_text_normal);
        this.unselectedColor = context.getResources().getColor(R.color.tab_text_unselected);
    }

    @Override
    public void transformPage(@NonNull View page, float position, int fromIndex, float toIndex) {
        // Requires an Integer tag on the page view, since the tag is cast and unboxed here.
        int pageIndex = (Integer) page.getTag();
        TextView tabTv = (TextView) this.tabLayout.getTabAt(pageIndex);
        if (tabTv == null) {
            return;
        }

        String text = tabTv.getText().toString();
        // Example: position 0.5 gives absPos 0.13, scale 1.13 and a blend fraction of 0.13 / 0.26
        // = 0.5. Position 0 gives the full 1.26 and a fraction of 0.
        if (position >= -1.0F && position <= 1.0F) {
            float absPos = Math.abs((this.maxScale - 1.0F) * position);
            float scale = this.maxScale - absPos;
            tabTv.setScaleX(scale);
            tabTv.setScaleY(scale);
            // The tab whose text equals the tab_title_hot string blends from selectedColor; other
            // tabs blend from normalColor.
            if (tabTv.getContext().getResources().getString(R.string.tab_title_hot).equals(text)) {
                int color = ColorBlendUtils.getColor(this.selectedColor, this.unselectedColor, absPos / this.scaleRange);
                tabTv.setTextColor(color);
            } else {
                int color = ColorBlendUtils.getColor(this.normalColor, this.unselectedColor, absPos / this.scaleRange);
                tabTv.setTextColor(color);
            }
        } else {
            tabTv.setScaleX(1.0F);
            tabTv.setScaleY(1.0F);
            tabTv.setTextColor(this.unselectedColor);
        }

    }
}

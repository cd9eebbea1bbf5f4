package com.fennevo.live.module.dreamlover.abtest;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.fennevo.live.R;
import com.fennevo.live.ui.widget.smarttablayout.SmartTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.ColorBlendUtils;

@RunWith(RobolectricTestRunner.class)
public class SmartTabLayoutScaleBHelperTest {

    @Test
    public void tabsGrowAndRecolourWithThePagePosition() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String[] titles = {activity.getString(R.string.tab_title_hot), "Near"};
        View[] pages = new View[2];
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                pages[position] = new View(activity);
                pages[position].setTag(position);
                container.addView(pages[position]);
                return pages[position];
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        SmartTabLayout tabs = new SmartTabLayout(activity);
        tabs.setViewPager(pager);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(tabs, 1080, 120);
        root.addView(pager, 1080, 1800);
        activity.setContentView(root);

        SmartTabLayoutScaleBHelper helper = new SmartTabLayoutScaleBHelper(activity, pager, tabs);
        int selected = activity.getColor(R.color.tab_text_selected);
        int normal = activity.getColor(R.color.tab_text_normal);
        int unselected = activity.getColor(R.color.tab_text_unselected);
        TextView hot = (TextView) tabs.getTabAt(0);
        TextView near = (TextView) tabs.getTabAt(1);

        // the pager itself runs the helper on its pages while laying out
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        assertEquals(1.26f, hot.getScaleX(), 0.001f);
        assertEquals(selected, hot.getCurrentTextColor());

        helper.transformPage(pages[1], 0.5f);
        assertEquals(1.13f, near.getScaleY(), 0.001f);
        assertEquals(ColorBlendUtils.getColor(normal, unselected, 0.5f), near.getCurrentTextColor());

        helper.transformPage(pages[1], 2f); // off screen
        assertEquals(1f, near.getScaleX(), 0f);
        assertEquals(unselected, near.getCurrentTextColor());
    }
}

package com.fennevo.live.module.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.FrameLayout;

import com.fennevo.live.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import unnamed.BannerItem;

@RunWith(RobolectricTestRunner.class)
public class ImageTitleAdapterTest {

    @Test
    public void benefitPageShowsTitleWithItsIconAndTheDescription() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BannerItem item = new BannerItem(R.drawable.banner_placeholder, "Free calls", "One free call a day");
        ImageTitleAdapter adapter = new ImageTitleAdapter(Arrays.asList(item));

        ImageTitleAdapter.ImageTitleHolder holder = adapter.onCreateHolder(new FrameLayout(activity), 0);
        adapter.onBindView(holder, item, 0, 1);

        assertEquals("Free calls", holder.titleView.getText().toString());
        assertEquals("One free call a day", holder.descriptionView.getText().toString());
        assertNotNull(holder.titleView.getCompoundDrawablesRelative()[0]);
        assertNull(holder.icon.getDrawable());
    }
}

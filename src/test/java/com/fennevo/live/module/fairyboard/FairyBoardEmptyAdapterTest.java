/*
 * Checks that FairyBoardEmptyAdapter, the skeleton adapter, reports eight items and that a
 * two-column grid 1080 by 4000 pixels in size lays out all eight as child views.
 */
package com.fennevo.live.module.fairyboard;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FairyBoardEmptyAdapterTest {

    @Test
    public void showsEightSkeletonCells() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new GridLayoutManager(activity, 2));
        FairyBoardEmptyAdapter adapter = new FairyBoardEmptyAdapter();
        list.setAdapter(adapter);
        FrameLayout root = new FrameLayout(activity);
        root.addView(list, 1080, 4000);
        activity.setContentView(root);
        // Measure and layout are run by hand with exact sizes so the RecyclerView builds its
        // children now. The tall 4000-pixel height lets every cell be laid out, so the child count
        // matches the item count.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);

        assertEquals(8, adapter.getItemCount());
        assertEquals(8, list.getChildCount());
    }
}

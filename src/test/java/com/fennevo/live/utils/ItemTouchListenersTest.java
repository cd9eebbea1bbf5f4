/*
 * Checks that ItemClickTouchListener and ItemLongClickTouchListener, once attached to a
 * RecyclerView, pass touch events on to a GestureDetector without taking the gesture away from the
 * list. The detector records each recognised tap or long press, with its x position, into seen.
 * Events are raised at (40, 60) through onInterceptTouchEvent.
 */
package com.fennevo.live.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ItemTouchListenersTest {

    private final List<String> seen = new ArrayList<>();
    /**
     * The list has no adapter or layout; only touch interception is exercised.
     */
    private final RecyclerView rv = new RecyclerView(RuntimeEnvironment.getApplication());

    private GestureDetector detector() {
        return new GestureDetector(RuntimeEnvironment.getApplication(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                seen.add("tap " + (int) e.getX());
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                seen.add("long " + (int) e.getX());
            }
        });
    }

    private static MotionEvent event(int action, long downTime) {
        // The caller supplies the down time, so a down and an up built with the same value belong
        // to one gesture; the event time is always now.
        return MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, 40, 60, 0);
    }

    @Test
    public void tapOnTheListReachesTheDetectorWithoutIntercepting() {
        rv.addOnItemTouchListener(new ItemClickTouchListener(detector()));
        long down = SystemClock.uptimeMillis();
        // false means the list does not claim the touch, yet the detector still sees the down and,
        // on the up, reports a single tap.
        assertFalse(rv.onInterceptTouchEvent(event(MotionEvent.ACTION_DOWN, down)));
        assertFalse(rv.onInterceptTouchEvent(event(MotionEvent.ACTION_UP, down)));
        assertEquals(List.of("tap 40"), seen);
    }

    @Test
    public void heldTouchBecomesLongPress() {
        rv.addOnItemTouchListener(new ItemLongClickTouchListener(detector()));
        assertFalse(rv.onInterceptTouchEvent(event(MotionEvent.ACTION_DOWN, SystemClock.uptimeMillis())));
        // The long press is fired by a message the detector posts on the main looper, so advancing
        // it by one second with no up event triggers it.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(List.of("long 40"), seen);
    }
}

/*
 * Tests LargeAnimationQueue, which holds messages and releases them one at a time through a
 * LiveData of one-shot events, bound to a fragment. setUp adds a fragment to a resumed activity,
 * initialises the queue on it, and records each released message with its wall-clock time. The
 * tests check the release order and spacing, holding while paused by updateStatus(false), dropping
 * with clearQueue, keeping the queue across stop and start, and nothing being released after the
 * host is destroyed.
 */
package com.fennevo.live.utils;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.SdkTestSupport.await;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LargeAnimationQueueTest {

    private final List<String> released = new ArrayList<>();
    private final List<Long> times = new ArrayList<>();
    private ActivityController<FragmentActivity> activity;
    private LargeAnimationQueue<String> queue;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup();
        Fragment fragment = new Fragment();
        // commitNow adds the fragment synchronously, so it is attached before the queue is built
        // on it.
        activity.get().getSupportFragmentManager().beginTransaction().add(fragment, "big").commitNow();
        queue = new LargeAnimationQueue<>(fragment);
        queue.init();
        queue.getMultiBigMsgObserver().observeForever(e -> {
            // getContentIfNotHandled hands over the content the first time it is read, and this
            // observer is the one that reads it.
            released.add(e.getContentIfNotHandled());
            times.add(System.currentTimeMillis());
        });
    }

    /**
     * Waits in real time while draining the main looper every 10 ms, because the releases are
     * spaced in wall-clock time, not only in looper time.
     */
    private static void idleFor(long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    @Test
    public void releasesMessagesInOrderOnePerTick() {
        queue.onMsgReceived("a");
        queue.onMsgReceived("b");
        queue.onMsgReceived("c");
        await(() -> released.size() == 3);
        assertEquals(asList("a", "b", "c"), released);
        // The two gaps between three releases add up to at least 700 ms.
        assertTrue(times.get(2) - times.get(0) >= 700);
    }

    @Test
    public void pauseHoldsMessagesAndClearDropsThem() {
        queue.updateStatus(false);
        queue.onMsgReceived("a");
        // 1200 ms with nothing released shows that the paused queue holds the message.
        idleFor(1200);
        assertEquals(asList(), released);
        queue.updateStatus(true);
        await(() -> released.size() == 1);

        queue.updateStatus(false);
        queue.onMsgReceived("dropped");
        // The clear drops "dropped"; "b" still comes out after "a" even though no
        // updateStatus(true) follows.
        queue.clearQueue();
        queue.onMsgReceived("b");
        await(() -> released.size() == 2);
        assertEquals(asList("a", "b"), released);
    }

    @Test
    public void keepsQueueAcrossStopAndStopsOnDestroy() {
        queue.updateStatus(false);
        queue.onMsgReceived("a");
        // A full stop and restart of the activity keeps the held message.
        activity.pause().stop().start().resume();
        queue.updateStatus(true);
        await(() -> released.size() == 1);
        assertEquals("a", released.get(0));

        activity.pause().stop().destroy();
        queue.onMsgReceived("b");
        // After the destroy, "b" is still not released after 1200 ms.
        idleFor(1200);
        assertEquals(asList("a"), released);
    }
}

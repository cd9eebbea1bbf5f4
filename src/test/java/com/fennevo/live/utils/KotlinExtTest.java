/*
 * Tests the Kotlin helpers in KotlinExtKt: converting dip to px, loading an image into an
 * ImageView with an icon as the fallback, building analytics events from key-value pairs, and
 * formatString without a context. The analytics helpers deliver to AnalyticsHost.events(), a
 * shared list that the event tests clear first.
 */
package com.fennevo.live.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ImageView;

import com.fennevo.live.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import kotlin.Pair;
import standin.AnalyticsHost;
import unnamed.Pair2;

@RunWith(RobolectricTestRunner.class)
public class KotlinExtTest {

    /** The bitmap Glide puts in the view in place of the icon it shows while loading. */
    private static Bitmap loaded(ImageView view) throws InterruptedException {
        // Polls up to 300 times, 10 ms apart (about three seconds), while the view still shows the
        // loading icon, idling the main looper so results posted there get applied.
        for (int i = 0; i < 300 && shadowOf(view.getDrawable()).getCreatedFromResId() == R.drawable.icon_7f96e0db9b410be8; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    @Config(qualifiers = "440dpi")
    public void dip2pxRoundsHalfUp() {
        assertEquals(28, KotlinExtKt.dip2px(RuntimeEnvironment.getApplication(), 10f));
    }

    @Test
    public void loadShowsTheImageOrTheIcon() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView view = new ImageView(activity);
        activity.setContentView(view);
        String pkg = activity.getPackageName();

        // An android.resource URI naming the drawable by its numeric resource id.
        KotlinExtKt.load(view, "android.resource://" + pkg + "/" + R.drawable.banner_placeholder_top);
        assertEquals(Color.rgb(0x42, 0x85, 0xF4), loaded(view).getPixel(1, 1));
        // a drawable's own image, fitted to the view
        KotlinExtKt.load(view, R.drawable.banner_placeholder_bottom);
        assertEquals(view.getWidth(), loaded(view).getWidth());
        // no url: the icon stands in
        KotlinExtKt.load(view, (String) null);
        // Idles so the fallback icon posted to the main looper is in place before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.icon_7f96e0db9b410be8, shadowOf(view.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void sendKtEventHandsTheParametersToAnalytics() {
        List<AnalyticsHost.Event> events = AnalyticsHost.events();
        events.clear();
        // "name" is given twice and the later "lily" wins; the null "gone" pair is left out; the
        // int 7 is read back as the long 7L.
        KotlinExtKt.sendKtEvent("gift_send", new Pair<>("uid", 7), new Pair<>("price", 1.5),
                new Pair<>("name", "rose"), new Pair<>("name", "lily"), new Pair<>("gone", null));
        // The Java entry point takes Pair2 values instead of Kotlin pairs.
        KotlinExtKt.sendKtEventForJava("gift_show", new Pair2<>("from", "panel"));

        // Exactly one event per call, in call order.
        assertEquals(2, events.size());
        Bundle sent = events.get(0).params;
        assertEquals("gift_send", events.get(0).name);
        assertEquals(7L, sent.getLong("uid"));
        assertEquals(1.5, sent.getDouble("price"), 0);
        assertEquals("lily", sent.getString("name"));
        assertFalse(sent.containsKey("gone"));
        assertEquals("panel", events.get(1).params.getString("from"));
    }

    @Test
    public void anEventWithABadValueIsDropped() {
        AnalyticsHost.events().clear();
        // JSON takes no NaN: the put fails and nothing is sent
        KotlinExtKt.sendKtEvent("gift_send", new Pair<>("price", Double.NaN));
        assertTrue(AnalyticsHost.events().isEmpty());
    }

    @Test
    public void formatStringOfNoContextIsEmpty() {
        // A null context gives an empty string rather than an exception.
        assertEquals("", KotlinExtKt.formatString(null, R.string.app_name));
    }
}

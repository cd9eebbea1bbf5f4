/*
 * Follows FullscreenVideoHelper through one full-screen video cycle in a Robolectric activity.
 * Showing a custom view switches the activity to landscape, keeps the screen on, hides the WebView
 * and puts the video in the helper's container. A second show while one is up is refused by
 * calling its hide callback at once. The back event then leaves video state, calls the first hide
 * callback and restores portrait, the screen flag and the WebView.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FullscreenVideoHelperTest {

    @Test
    public void videoGoesFullScreenInLandscapeAndBackRestoresThePage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WebView webView = new WebView(activity);
        FullscreenVideoHelper helper = new FullscreenVideoHelper(activity, webView);
        List<String> hidden = new ArrayList<>();
        // Any view can serve as the custom view the page asks to show.
        View video = new View(activity);

        assertFalse(helper.event()); // not full screen: back is passed on
        helper.onShowCustomView(video, () -> hidden.add("first"));
        assertTrue(helper.isVideoState());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertEquals(View.GONE, webView.getVisibility());
        // The video is attached to the helper's own container while the WebView is hidden.
        assertSame(helper.customViewContainer, video.getParent());

        // a second video while one shows is refused at once
        helper.onShowCustomView(new View(activity), () -> hidden.add("second"));
        assertEquals(List.of("second"), hidden);

        // Back is consumed while a video shows, and it ends the full-screen state.
        assertTrue(helper.event());
        assertFalse(helper.isVideoState());
        // The first video's callback runs only now, after the refused one's.
        assertEquals(List.of("second", "first"), hidden);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        assertEquals(View.VISIBLE, webView.getVisibility());
    }
}

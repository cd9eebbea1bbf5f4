/*
 * Tests the gold reward banner. End to end, a rewarded-video event for scene 3, whose start-data
 * config rewards 50, shows a "+50" banner over MainActivity that is gone after five seconds.
 * Directly, a GoldNotification moves to the resumed activity's window manager and, once timed out,
 * never returns on a later resume. banners counts such views in the window list Robolectric shares
 * among activities.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.SdkTestSupport.await;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.fennevo.live.R;
import com.fennevo.live.data.eventbus.FyberAdEvent;
import com.fennevo.live.data.source.http.ApiClient;
import com.fennevo.live.data.source.local.LocalDataSourceImpl;
import com.fennevo.live.module.main.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.concurrent.TimeUnit;

import standin.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class GoldNotificationTest {

    /** How many gold banners the window manager holds (Robolectric keeps one list for all windows). */
    private static int banners(Activity activity) {
        int count = 0;
        for (View view : ((ShadowWindowManagerImpl) shadowOf(activity.getWindowManager())).getViews()) {
            TextView gold = view.findViewById(R.id.tv_gold);
            // Only views with a tv_gold reading "+50" count, so other windows on the shared list
            // are ignored.
            if (gold != null && "+50".contentEquals(gold.getText())) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void aRewardedVideosDiamondsShowTheGoldBannerForFiveSeconds() throws Exception {
        ApiServer api = new ApiServer();
        ApiClient.setBaseUrl(api.url());
        // The user is signed in as uid 7 before the main activity starts.
        ImClientTest.signIn(7);
        // Scene 3 rewards 50 gold, which is the "+50" the banner is checked for.
        api.putStartData("fyber_config", new JSONObject().put("result", new JSONArray()
                .put(new JSONObject().put("scene", 3).put("type", 1).put("rewardCount", 5).put("gold", 50))));
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The event is sent only once the config has been stored, since before that no scene would
        // match it.
        await(() -> LocalDataSourceImpl.getInstance().getFyberAdConfigScene() != null);
        // the video of scene 3 was watched: the server's reward shows over the main screen
        EventBus.getDefault().send(new FyberAdEvent(3), FyberAdEvent.class);
        await(() -> banners(main.get()) > 0);
        // Advancing the clock five seconds runs out the banner's display time.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(0, banners(main.get()));
        // The activity and server are closed so the next test starts from nothing.
        LiveCall.closeMain(main);
        api.stop();
    }

    @Test
    public void theBannerFollowsTheResumedActivityAndStaysGone() {
        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        // Built with "50", the banner shows "+50".
        GoldNotification notification = GoldNotification.build(first, "50");
        notification.showNotification();
        assertEquals(1, banners(first));
        assertSame(first.getWindowManager(), notification.getNotificationViewHolder().getWindowManager());

        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        // Resuming the second activity moves the holder to its window manager; the count seen
        // through the first stays 1 because the view list is shared.
        assertSame(second.get().getWindowManager(), notification.getNotificationViewHolder().getWindowManager());
        assertEquals(1, banners(first));

        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(0, banners(first));
        // gone for good: a later resume brings nothing back
        second.pause().resume();
        // After the timeout the holder has no root view, so a resume has nothing to show again.
        assertNull(notification.getNotificationViewHolder().getRootView());
        assertEquals(0, banners(first));
    }
}

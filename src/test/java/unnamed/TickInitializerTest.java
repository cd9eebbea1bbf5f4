package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static unnamed.SdkTestSupport.await;

import android.app.Activity;

import com.apd.sdk.tick.common.DaemonActivityWatcher;
import com.zalreto.android.tracking.sdk.core.APCore;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import standin.AdServer;

@RunWith(RobolectricTestRunner.class)
public class TickInitializerTest {

    @Test
    public void initWatchesActivitiesAndPullsEachOfferConfig() throws Exception {
        AdServer server = SdkTestSupport.startAdServer();
        // Two offers: offer-1 has no retry_interval, and offer-2 has 120, the span the looper is
        // later idled for.
        server.putConfig("tick-app", new JSONObject("{\"offers\":[{\"key\":\"offer-1\"},{\"key\":\"offer-2\",\"retry_interval\":120}]}"));
        server.putPullConfig("offer-1", new JSONObject().put("adType", "reward"), 600, new JSONObject());
        APCore.initialize(RuntimeEnvironment.getApplication(), "tick-app", null);
        // The offer list must be in the store before init is called.
        await(() -> TickConfigStore.getInstance().getOfferConfigs() != null);

        new TickInitializer().init();
        await(() -> TickConfigStore.getInstance().getPullConfig("offer-1") != null);
        assertEquals("reward", TickConfigStore.getInstance().getPullConfig("offer-1").getString("adType"));
        // An activity started after init shows that the watcher is registered for lifecycle
        // callbacks.
        Robolectric.buildActivity(Activity.class).create().start();
        assertTrue(DaemonActivityWatcher.getInstance().isForeground());

        // offer-2 is unknown to the server: its job tries again after its retry interval
        ShadowLooper.idleMainLooper();
        assertNull(TickConfigStore.getInstance().getPullConfig("offer-2"));
        server.putPullConfig("offer-2", new JSONObject().put("adType", "banner"), 600, new JSONObject());
        // Moves the main looper clock on by 120 seconds, so the retry scheduled for offer-2 comes
        // due.
        ShadowLooper.idleMainLooper(120, TimeUnit.SECONDS);
        // the SDK's HTTP threads may still be waiting out an earlier test's requests (SdkTestSupport.awaitEvent)
        await(70000, () -> TickConfigStore.getInstance().getPullConfig("offer-2") != null);
        server.stop();
    }
}

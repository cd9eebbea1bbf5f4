package unnamed;

import static org.junit.Assert.fail;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zalreto.android.tracking.sdk.core.APCore;
import com.zalreto.android.tracking.sdk.core.config.Config;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.AdServer;

/**
 * Starts the ads stand-in server with the SDK pointed at it, and waits for work done on other
 * threads while running the main looper.
 */
public final class SdkTestSupport {

    public static AdServer startAdServer() throws IOException {
        AdServer server = new AdServer();
        Config.setBaseUrl(server.url());
        APCore.appContext = null;
        APCore.setContext(RuntimeEnvironment.getApplication());
        try { // a fresh tracker: a batch whose answer an earlier test's looper dropped holds no table
            Field tracker = EventTracker.class.getDeclaredField("instance");
            tracker.setAccessible(true);
            tracker.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return server;
    }

    /**
     * Waits for the server to receive an event with this id, and gives the first. The SDK's four
     * HTTP threads may each still be waiting out the 30 s read timeout of a request that an
     * earlier test left, so this waits longer than await.
     */
    public static JSONObject awaitEvent(AdServer server, int code) {
        final JSONObject[] found = new JSONObject[1];
        await(70000, () -> {
            for (JSONObject e : server.events()) {
                if (e.optInt("event") == code) {
                    found[0] = e;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    public static void await(BooleanSupplier condition) {
        await(30000, condition);
    }

    /**
     * Closes the activities a test opened, the last first: each one's dialogs (the popup queue
     * outlives them), then the activity, so that nothing of it stays registered for the next test.
     */
    public static void close(List<ActivityController<?>> opened) {
        for (int i = opened.size() - 1; i >= 0; i--) {
            if (opened.get(i).get() instanceof FragmentActivity) {
                for (Fragment fragment : ((FragmentActivity) opened.get(i).get()).getSupportFragmentManager().getFragments()) {
                    if (fragment instanceof DialogFragment) {
                        ((DialogFragment) fragment).dismissAllowingStateLoss();
                    }
                }
            }
            opened.get(i).pause().stop().destroy();
        }
        ShadowLooper.idleMainLooper();
    }

    /** Waits while the clock runs, so a screen's frames (and what waits for them) go on. */
    public static void awaitFrames(BooleanSupplier condition) {
        await(() -> {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            return condition.getAsBoolean();
        });
    }

    public static void await(long timeoutMillis, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}

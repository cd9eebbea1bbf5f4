/*
 * Runs one-time startup for tick and offer components. It registers DaemonActivityWatcher for the
 * application's activity lifecycle and starts a MainTickHandler bound to the main looper. It then
 * builds offerManager and calls pull on a new object for each stored offer config. Repeated calls
 * return at once; only the first call does the work.
 */
package unnamed;

import android.app.Application;
import android.os.Looper;

import com.ap.android.trunk.core.bridge.APCore;
import com.ap.android.trunk.core.bridge.LogUtils;
import com.apd.sdk.tick.common.DaemonActivityWatcher;
import com.apd.sdk.tick.offer.OfferConfig;
import com.apd.sdk.tick.offer.OfferHandler;

import org.json.JSONArray;
import org.json.JSONObject;

public final class TickInitializer {
    public Byte lock = 0;
    /**
     * Checked once before taking the lock and again inside it. It is set to true before the work
     * begins, so a concurrent caller that gets the lock afterwards returns.
     */
    public boolean initialized = false;

    public final void init() {
        if (initialized) {
            return;
        }

        synchronized (lock) {
            if (initialized) {
                return;
            }

            initialized = true;
            LogUtils.i("APTickHandler", "inited");
            Application application = (Application) APCore.getContext().getApplicationContext();
            application.registerActivityLifecycleCallbacks(DaemonActivityWatcher.getInstance());
            MainTickHandler tickHandler = new MainTickHandler();
            // The handler is created only when none exists, and it is bound to the main looper
            // before start is called.
            if (tickHandler.handler == null) {
                tickHandler.handler = new MainTickHandler.TickHandler(tickHandler, Looper.getMainLooper());
            }
            tickHandler.start();
            com.apd.sdk.tick.offer.b offerManager = new com.apd.sdk.tick.offer.b();
            TickConfigStore.getInstance();
            if (offerManager.handler == null) {
                offerManager.handler = new OfferHandler(offerManager, Looper.getMainLooper());
            }
            JSONArray offerConfigs = TickConfigStore.getInstance().getOfferConfigs();
            // Each array element becomes an OfferConfig, which is paired with
            // offerManager.scheduler for its pull. A null or empty array only logs a message.
            if (offerConfigs != null && offerConfigs.length() > 0) {
                for (int i = 0; i < offerConfigs.length(); i++) {
                    JSONObject object = offerConfigs.optJSONObject(i);
                    OfferConfig config = new OfferConfig(object);
                    new com.apd.sdk.tick.offer.a_2(config, offerManager.scheduler).pull();
                }
            } else {
                LogUtils.i("OfferManager", "no offer config found.");
            }
        }
    }
}

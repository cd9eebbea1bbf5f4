/*
 * Checks that VideoChatApp.onCreate makes the application reachable through VideoChatApp.get() and
 * AppContextHolder, hands its app id to the ads SDK, and that the SDK then fetches its config from
 * a local ad server and reports that fetch. The server is started before the app runs and stopped
 * in a finally block, so a failed assertion does not leave it running.
 */
package com.fennevo.live.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.ap.android.trunk.core.bridge.APConfig;
import com.zalreto.android.tracking.sdk.core.APCore;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.AdServer;
import unnamed.AppContextHolder;
import unnamed.SdkTestSupport;

@RunWith(RobolectricTestRunner.class)
public class VideoChatAppTest {

    @Test
    public void startHandsOutItsContextAndInitialisesTheAdsSdkWithItsAppId() throws Exception {
        AdServer server = SdkTestSupport.startAdServer();
        try {
            // The config is registered before onCreate, so the SDK's fetch at startup finds
            // publisher_id pub-live.
            server.putConfig("fennevo-live", new JSONObject("{\"publisher_id\":\"pub-live\"}"));
            VideoChatApp app = (VideoChatApp) RuntimeEnvironment.getApplication();
            // onCreate is called here, after the config is put, so this startup sees it.
            app.onCreate();

            assertSame(app, VideoChatApp.get());
            assertSame(app, AppContextHolder.getInstance().getContext());
            assertEquals("fennevo-live", APCore.getAppID());
            // the config fetch is reported to the tracking server
            SdkTestSupport.await(() -> {
                for (JSONObject event : server.events()) {
                    // Each poll scans every event received so far and ignores events with another
                    // code or app id.
                    if (event.optInt("event") == 50001 && "fennevo-live".equals(event.optString("app_id"))) {
                        return true;
                    }
                }
                return false;
            });
            // This is checked only after the fetch event has arrived, because the publisher id
            // comes from the fetched config.
            assertEquals("pub-live", APConfig.getPublisherID());
        } finally {
            server.stop();
        }
    }
}

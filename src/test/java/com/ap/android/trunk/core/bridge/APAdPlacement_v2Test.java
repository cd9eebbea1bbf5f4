/*
 * Robolectric tests of APAdPlacement_v2 against a local ad server. Each test starts the server and
 * the event tracker and builds one placement from a session id, slot id, channel id and placement
 * map. The tests then check either the events the server receives or the placement's own load,
 * splash and session state.
 */
package com.ap.android.trunk.core.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.SdkTestSupport.await;

import com.ap.android.trunk.core.bridge.APAdPlacement_v2.APAdPlacementLoadState;
import com.ap.android.trunk.core.bridge.APAdPlacement_v2.MaterialLoadState;
import com.zalreto.android.tracking.sdk.core.analytics.EventType;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import standin.AdServer;
import unnamed.EventTracker;
import unnamed.SdkTestSupport;

@RunWith(RobolectricTestRunner.class)
public class APAdPlacement_v2Test {
    private AdServer server;
    private APAdPlacement_v2 placement;

    @Before
    public void setUp() throws Exception {
        server = SdkTestSupport.startAdServer();
        EventTracker.getInstance().start();
        Map<String, Object> plmt = new HashMap<>();
        plmt.put("placement_id", "np-1");
        plmt.put("network_id", "net-7");
        plmt.put("integration", "sdk");
        plmt.put("seq", "2");
        // The constructor's slot and channel ids and the map's placement_id and network_id become
        // the placement_id, integration_channel_id, network_placement_id and network_id fields of
        // each event's content, as the first test checks.
        placement = new APAdPlacement_v2("sess-a", "slot-1", "ch-3", plmt);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Blocks until the server has received an event with this code, then returns that event.
     */
    private JSONObject awaitEvent(int code) {
        return SdkTestSupport.awaitEvent(server, code);
    }

    @Test
    public void lifecycleEventsReachTheServerWithThePlacement() throws Exception {
        placement.fill();
        placement.reportAdClick(2);
        JSONObject fill = awaitEvent(EventType.FILL.code);
        assertEquals("sess-a", fill.getString("session_id"));
        // The content field is itself a JSON string inside the event, hence the second parse.
        JSONObject content = new JSONObject(fill.getString("content"));
        assertEquals("slot-1", content.getString("placement_id"));
        assertEquals("np-1", content.getString("network_placement_id"));
        assertEquals("net-7", content.getString("network_id"));
        assertEquals("ch-3", content.getString("integration_channel_id"));
        // The click type passed to reportAdClick comes back as ad_click_type.
        assertEquals(2, new JSONObject(awaitEvent(EventType.CLICK.code).getString("content")).getInt("ad_click_type"));
        assertEquals(APAdPlacementLoadState.Fill, placement.getPlacementLoadState());
    }

    @Test
    public void downloadStartWithoutLinkPostsNothing() {
        placement.reportAdDownloadStart("app.pkg", "");
        placement.reportAdDownloadComplete("app.pkg", "http://127.0.0.1/app.apk");
        // The complete event shows that posting has got this far; only then is every received
        // event scanned for a download start. optInt gives 0 for an event without the field.
        awaitEvent(EventType.DOWNLOAD_COMPLETE.code);
        for (JSONObject e : server.events()) {
            assertTrue(e.optInt("event") != EventType.DOWNLOAD_START.code);
        }
    }

    @Test
    public void loadAndSplashStates() {
        assertFalse(placement.isLoadFinish());
        // A failed load counts as finished loading but not as a success.
        placement.loadFailedWhitError();
        assertTrue(placement.isLoadFinish());
        assertFalse(placement.isLoadSuccess());
        placement.setImgState(MaterialLoadState.Failed);
        placement.setIconState(MaterialLoadState.Loaded);
        // With the image failed and the icon loaded, the flag decides the result: true accepts the
        // icon, false does not, and the splash also counts as failed.
        assertTrue(placement.isSplashLoadSuccess(true));
        assertFalse(placement.isSplashLoadSuccess(false));
        assertTrue(placement.isSplashLoadFailed());
        placement.setNextSessionId("sess-b");
        // bannerResetSessionId takes on the session id stored earlier by setNextSessionId.
        placement.bannerResetSessionId();
        assertEquals("sess-b", placement.getSessionId());
    }
}

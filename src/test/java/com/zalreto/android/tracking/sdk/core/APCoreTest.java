/*
 * Checks SDK start-up against a local ad server: the config fetch, publisher-id propagation,
 * config-load broadcasts, resource filtering, upload of the fetch event, and module hooks. Each
 * test starts its own server and clears APCore.initSdkState, so initialize runs again in a shared
 * JVM. ready counts calls of the success callback handed to initialize, and the tests expect it to
 * reach exactly one or to stay at zero.
 */
package com.zalreto.android.tracking.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static unnamed.SdkTestSupport.await;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ap.android.trunk.core.bridge.APConfig;
import com.ap.android.trunk.core.bridge.CoreConfigBridge;
import com.zalreto.android.tracking.sdk.core.analytics.EventType;
import com.zalreto.android.tracking.sdk.core.utils.config.APConfigManager;
import com.zalreto.android.tracking.sdk.core.utils.resource.APResourceManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import standin.AdServer;
import unnamed.EventTracker;
import unnamed.SdkTestSupport;
import unnamed.SpStore;

@RunWith(RobolectricTestRunner.class)
public class APCoreTest {
    private AdServer server;
    private final Context app = RuntimeEnvironment.getApplication();
    private final AtomicInteger ready = new AtomicInteger();

    @Before
    public void setUp() throws Exception {
        server = SdkTestSupport.startAdServer();
        // Clearing the flag before each test stops the init state set by an earlier test from
        // carrying into this one.
        APCore.initSdkState.set(false);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Scans every event the server has received for one with the fetch-config event code whose
     * session id equals the current SDK session and whose app id is "app-1".
     */
    private boolean fetchedEvent() {
        for (JSONObject e : server.events()) {
            if (e.optInt("event") == EventType.SDK_TERMINAL_STATUS_CODE_FETCH_CONFIG.code && e.optString("session_id").equals(APCore.getSessionId())
                    && e.optString("app_id").equals("app-1")) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void initializeFetchesConfigAndSendsItsEvent() throws Exception {
        // The config lists two resources, and only r1 has both a url and a checksum.
        server.putConfig("app-1", new JSONObject("{\"publisher_id\":\"pub-9\",\"resources\":["
                + "{\"id\":\"r1\",\"url\":\"http://127.0.0.1/r1.zip\",\"checksum\":\"ab\",\"remark\":\"\"},{\"id\":\"r2\"}]}"));
        final List<Boolean> broadcasts = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Records the configCache extra of each config-load broadcast, or false when the
                // extra is absent.
                broadcasts.add(intent.getBooleanExtra("configCache", false));
            }
        }, new IntentFilter(APCore.getConfigLoadAction()));

        // initialize runs asynchronously, so the assertions wait until the success callback has
        // counted once.
        APCore.initialize(app, "app-1", ready::incrementAndGet);
        await(() -> ready.get() == 1);

        // The fetched publisher id must be visible through all three bridge accessors, and the app
        // id must be persisted under "appID".
        assertEquals("pub-9", APConfig.getPublisherID());
        assertEquals("pub-9", CoreConfigBridge.getCoreConfigData().getString("publisher_id"));
        assertEquals("pub-9", new JSONObject(com.ap.android.trunk.core.bridge.APCore.getConfigID()).getString("publisher_id"));
        assertEquals("app-1", SpStore.get(app, "appID", null));
        // fresh config first, then "cache ready"; the resource without url/checksum is left out
        assertEquals(false, broadcasts.get(0));
        assertEquals(true, broadcasts.get(broadcasts.size() - 1));
        // One resource remains because r2, which has no url or checksum, is dropped.
        assertEquals(1, APResourceManager.Singleton.getManager(APResourceManager.Singleton.INSTANCE).getResources().size());
        // the fetch event was queued before the tracker started, and is sent once it has, once
        await(this::fetchedEvent);
        EventTracker.getInstance().onEvent("s", 1, "", 0, true); // follows the fetch event's batch
        SdkTestSupport.awaitEvent(server, 1);
        List<String> uuids = server.events().stream().map(e -> e.optString("uuid")).collect(Collectors.toList());
        // A list and its set have the same size only if no uuid repeats, so the check fails if,
        // for example, the fetch event was uploaded twice.
        assertEquals(uuids.size(), new HashSet<>(uuids).size());
        // the success callback fires once
        APCore.notifyInitSuccess();
        // The extra notifyInitSuccess call must not run the callback again, so the count stays at
        // 1.
        assertEquals(1, ready.get());
    }

    /**
     * Registers a listener on the config manager singleton that counts only onConfigError; the
     * fetched and cache-ready callbacks are ignored.
     */
    private AtomicInteger countErrors() {
        final AtomicInteger errors = new AtomicInteger();
        APConfigManager.Singleton.getManager(APConfigManager.Singleton.INSTANCE).addListener(new APConfigManager.ConfigListener() {
            @Override
            public void onConfigFetched() {
            }

            @Override
            public void onConfigCacheReady() {
            }

            @Override
            public void onConfigError() {
                errors.incrementAndGet();
            }
        });
        return errors;
    }

    @Test
    public void unknownAppIdFailsTheFetchWithoutInitSuccess() {
        AtomicInteger errors = countErrors();
        // The server has no config for "no-such-app", so the fetch fails, the success callback
        // never runs and nothing is cached under "config".
        APCore.initialize(app, "no-such-app", ready::incrementAndGet);
        await(() -> errors.get() >= 1);
        assertEquals(0, ready.get());
        assertNull(SpStore.get(app, "config", null));
    }

    @Test
    public void cachedConfigMakesTheSdkReadyBeforeTheFetch() {
        // A config cached before initialize makes the SDK ready during the call itself, since
        // ready is checked with no wait. The later fetch for "offline-app" still fails, and the
        // cached publisher id survives it.
        SpStore.put(app, "config", "{\"publisher_id\":\"cached-pub\"}");
        AtomicInteger errors = countErrors();
        APCore.initialize(app, "offline-app", ready::incrementAndGet);
        assertEquals(1, ready.get());
        await(() -> errors.get() >= 1);
        assertEquals("cached-pub", APConfig.getPublisherID());
    }

    @Test
    public void modulesRunTheirHooksAfterTheFetch() throws Exception {
        server.putConfig("app-2", new JSONObject("{\"module\":{\"interval\":5}}"));
        final List<String> calls = new ArrayList<>();
        // Each module runs its constructor hook as soon as it is built, before initialize, so the
        // three "built" entries come first and in construction order.
        new APFuncModule() {
            public String getModuleConfigKey() {
                return "m";
            }

            public void stuffAfterConfigFetched(JSONObject data) {
                calls.add("func " + data);
            }

            public void stuffInConstructor() {
                calls.add("func built");
            }
        };
        // This module has an empty config key: its constructor hook runs, but its after-fetch hook
        // never shows up among the five expected calls.
        new APFuncModule() {
            public String getModuleConfigKey() {
                return "";
            }

            public void stuffAfterConfigFetched(JSONObject data) {
                calls.add("keyless " + data);
            }

            public void stuffInConstructor() {
                calls.add("keyless built");
            }
        };
        new APConfigFuncModule() {
            public void stuffAfterConfigFetched() {
                calls.add("config fetched");
            }

            public void stuffInConstructor() {
                calls.add("config built");
            }
        };
        APCore.initialize(app, "app-2", ready::incrementAndGet);
        await(() -> calls.size() == 5);
        // Expected order: the three constructor hooks, then the module keyed "m" receives
        // {"interval":5}, then the config module's after-fetch hook.
        assertEquals(Arrays.asList("func built", "keyless built", "config built", "func {\"interval\":5}", "config fetched"), calls);
        // Only an upper bound is checked, because the test does not wait for the success callback.
        assertTrue(ready.get() <= 1);
    }
}

/*
 * A single manager per process is reached through the Singleton enum. loadConfig restores the
 * cached raw config first, then requests a fresh one with the app_id and sdk_version query
 * parameters. A parsable response replaces the in-memory config, is written back to the cache, and
 * is announced to listeners. A failure only logs and calls onConfigError, leaving the previous
 * config in place. Listeners must be added before loadConfig to hear the callbacks of that load.
 */
package com.zalreto.android.tracking.sdk.core.utils.config;

import android.content.Context;
import android.net.Uri;

import com.zalreto.android.tracking.sdk.core.APCore;
import com.zalreto.android.tracking.sdk.core.config.Config;
import com.zalreto.android.tracking.sdk.core.utils.LogUtils;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.ApHttpHelper;
import unnamed.HttpCallback;
import unnamed.RemoteConfig;
import unnamed.SpStore;

/**
 * Holds the SDK's config: the copy cached in SpStore is ready at once, then a fresh one is fetched
 * from the config server and cached in its place.
 */
public class APConfigManager {

    private static final String TAG = "APConfigManager";
    private static final String CACHE_KEY = "config";

    public interface ConfigListener {
        void onConfigFetched();

        void onConfigCacheReady();

        void onConfigError();
    }

    public enum Singleton {
        INSTANCE;

        private final APConfigManager manager = new APConfigManager();

        public static APConfigManager getManager(Singleton singleton) {
            return singleton.manager;
        }
    }

    /**
     * A CopyOnWriteArrayList lets listeners be added while the callbacks iterate, even from the
     * HTTP callback's thread.
     */
    private final List<ConfigListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * volatile makes a config set on the callback thread visible to readers on other threads.
     */
    private volatile RemoteConfig config;

    public void addListener(ConfigListener listener) {
        listeners.add(listener);
    }

    /**
     * Null until a cached or fetched config is there.
     */
    public RemoteConfig getConfig() {
        return config;
    }

    /**
     * Listeners hear "cache ready" once a load: from the cache if it holds a config, else after a
     * successful fetch has filled it.
     */
    public void loadConfig() {
        final Context context = APCore.getContext();
        RemoteConfig cached = RemoteConfig.fromData(SpStore.get(context, CACHE_KEY, null));
        // Captured so the fetch callback knows whether "cache ready" still has to be announced.
        final boolean cacheReady = cached != null;
        if (cacheReady) {
            config = cached;
            for (ConfigListener l : listeners) {
                l.onConfigCacheReady();
            }
        }
        String url = Uri.parse(Config.getConfigUrl()).buildUpon()
                .appendQueryParameter("app_id", APCore.getAppID())
                .appendQueryParameter("sdk_version", Config.SDK_VERSION).build().toString();
        ApHttpHelper.getUrl(url, new HttpCallback() {
            @Override
            public void before() {
            }

            @Override
            public void success(byte[] data) {
                RemoteConfig fresh = RemoteConfig.fromResponse(new String(data, StandardCharsets.UTF_8));
                if (fresh == null) {
                    // An unparsable body takes the same path as a request failure, with code
                    // 59999.
                    fail(59999, "bad config response");
                    return;
                }
                config = fresh;
                // The raw form is cached so that the next loadConfig can rebuild it through
                // fromData.
                SpStore.put(context, CACHE_KEY, fresh.getRawConfig());
                for (ConfigListener l : listeners) {
                    l.onConfigFetched();
                }
                // On a first launch with no cache, listeners get onConfigFetched and then
                // onConfigCacheReady. With a cache, the fetch only adds onConfigFetched.
                if (!cacheReady) {
                    for (ConfigListener l : listeners) {
                        l.onConfigCacheReady();
                    }
                }
            }

            @Override
            public void fail(int code, String msg) {
                LogUtils.w(TAG, "config fetch failed: " + code + " " + msg);
                for (ConfigListener l : listeners) {
                    // The config is left unchanged, so a cached config stays usable after a failed
                    // fetch.
                    l.onConfigError();
                }
            }

            @Override
            public void after() {
            }
        });
    }
}

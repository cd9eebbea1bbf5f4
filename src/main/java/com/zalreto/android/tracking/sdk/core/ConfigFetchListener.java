/*
 * Reacts to the config manager's results for APCore. A fresh fetch broadcasts a non-cache result,
 * stores the raw config, records a fetch event and rebuilds the resource list; a ready cache
 * starts event tracking, broadcasts a cache result and marks the SDK initialized. Errors are
 * ignored.
 */
package com.zalreto.android.tracking.sdk.core;

import com.zalreto.android.tracking.sdk.core.analytics.EventType;
import com.zalreto.android.tracking.sdk.core.utils.config.APConfigManager;
import com.zalreto.android.tracking.sdk.core.utils.resource.APResourceManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.EventTracker;
import unnamed.RemoteConfig;
import unnamed.ResourceItem;

/**
 * <pre>
 * 监听config 拉取
 * </pre>
 */
public final class ConfigFetchListener implements APConfigManager.ConfigListener {
    @Override
    public void onConfigFetched() {


        APCore.broadcastConfigCache(false);

        RemoteConfig remoteConfig = APConfigManager.Singleton.getManager(APConfigManager.Singleton.INSTANCE).getConfig();

        APCore.setConfigData(remoteConfig.getRawConfig());


        EventTracker.getInstance().onEvent(APCore.getSessionUuid(), EventType.SDK_TERMINAL_STATUS_CODE_FETCH_CONFIG.code,
                "", System.currentTimeMillis(), true);

        parseResourceList(remoteConfig);

    }

    @Override
    public void onConfigCacheReady() {

        //缓存中有东西
        EventTracker.getInstance().start();

        APCore.broadcastConfigCache(true);

        // Init success is tied to the cache callback, not the fetch one; notifyInitSuccess fires
        // the listener only on its first call.
        APCore.notifyInitSuccess();

    }

    @Override
    public void onConfigError() {

    }

    private static void parseResourceList(RemoteConfig jsonConfig) {

        JSONArray array = jsonConfig.getResources();
        List<ResourceItem> list = new ArrayList<>();
        // Each entry needs string id, url, checksum and remark; an entry missing any throws, is
        // printed and skipped while the rest still load. Example: three entries, the second
        // lacking checksum, give a list of two.
        for (int i = 0; i < array.length(); i++) {
            try {

                JSONObject item = array.getJSONObject(i);
                ResourceItem aResource = new ResourceItem(item.getString("id"),
                        item.getString("url"),
                        item.getString("checksum"),
                        item.getString("remark"));

                list.add(aResource);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The whole list is handed over, even when it is empty.
        APResourceManager.Singleton.getManager(APResourceManager.Singleton.INSTANCE).setResources(list);

    }
}

/*
 * Returns the whole core config as a JSONObject from the shared config manager, the same source
 * APConfig reads.
 */
package com.ap.android.trunk.core.bridge;

import androidx.annotation.Keep;

import com.zalreto.android.tracking.sdk.core.utils.config.APConfigManager;

import org.json.JSONObject;

@Keep
public class CoreConfigBridge {


    public static JSONObject getCoreConfigData() {
        return APConfigManager.Singleton.getManager(APConfigManager.Singleton.INSTANCE).getConfig().getConfigObject();
    }


}

/*
 * Reads the publisher id from the tracking SDK's shared config manager.
 */
package com.ap.android.trunk.core.bridge;

import androidx.annotation.Keep;

import com.zalreto.android.tracking.sdk.core.utils.config.APConfigManager;

@Keep
public class APConfig {

    public static String getPublisherID() {
        return APConfigManager.Singleton.getManager(APConfigManager.Singleton.INSTANCE).getConfig().getPublisherId();
    }

}

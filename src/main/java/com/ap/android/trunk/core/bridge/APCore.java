/*
 * Static pass-throughs to the tracking SDK's core class of the same name, for app id, context,
 * config data and release id.
 */
package com.ap.android.trunk.core.bridge;

import android.content.Context;

import androidx.annotation.Keep;

@Keep
public class APCore {
    public static String getAPPID() {
        return com.zalreto.android.tracking.sdk.core.APCore.getAppID();
    }

    public static Context getContext() {
        return com.zalreto.android.tracking.sdk.core.APCore.getContext();
    }

    /**
     * Returns the core's config data under the name getConfigID.
     */
    public static String getConfigID() {
        return com.zalreto.android.tracking.sdk.core.APCore.getConfigData();
    }

    public static String getReleaseID() {
        return com.zalreto.android.tracking.sdk.core.APCore.getReleaseId();
    }
}

package com.ap.android.trunk.core.bridge;

/**
 * The bridge's name for the tracking SDK's log helper.
 */
public class LogUtils extends com.zalreto.android.tracking.sdk.core.utils.LogUtils {
}

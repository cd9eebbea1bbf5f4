package com.apd.sdk.tick.offer;

import org.json.JSONObject;

/**
 * One offer job of the config: the pull-config key it pulls and the seconds to wait before a pull
 * that failed without an interval is tried again.
 */
public class OfferConfig {
    public final String key;
    public final int retryInterval;

    public OfferConfig(JSONObject object) {
        key = object == null ? "" : object.optString("key");
        retryInterval = object == null ? 60 : object.optInt("retry_interval", 60);
    }
}

package com.apd.sdk.tick.common;

import org.json.JSONObject;

import unnamed.TickConfigStore;

/**
 * One pull-config answer of the ads server: its code, data, the seconds until the next pull and
 * its out data.
 */
public class PConfig {
    private final int code;
    private final JSONObject data;
    private final int nextInterval;
    private final JSONObject outData;
    private final String deamonType;
    private final String adType;

    public PConfig(int code, JSONObject data, int nextInterval, JSONObject outData, String deamonType, String adType) {
        this.code = code;
        this.data = data;
        this.nextInterval = nextInterval;
        this.outData = outData;
        this.deamonType = deamonType;
        this.adType = adType;
    }

    /**
     * Merges this data into the config stored under the request key.
     */
    public void mergerNewAPIConfig(String requestKey) throws Exception {
        TickConfigStore.getInstance().merge(requestKey, data);
    }

    public boolean isValid() {
        return code == 200 && data != null;
    }

    public int getNextInterval() {
        return nextInterval;
    }

    public String getAdType() {
        return adType;
    }
}

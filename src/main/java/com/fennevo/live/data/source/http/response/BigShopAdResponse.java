package com.fennevo.live.data.source.http.response;

/**
 * The shop's rewarded-video offer: the ad and the diamonds it earns, and how often a day.
 */
public class BigShopAdResponse {
    private int adId;
    private int gold;
    private int count;

    public int getAdId() {
        return adId;
    }

    public int getGold() {
        return gold;
    }

    public int getCount() {
        return count;
    }
}

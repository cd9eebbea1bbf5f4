package com.fennevo.live.data.source.http.request;

/**
 * Asks for the reward of a watched shop rewarded video.
 */
public class BigShopRequest {
    private final int adId;

    public BigShopRequest(int adId) {
        this.adId = adId;
    }
}

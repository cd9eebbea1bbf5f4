package com.fennevo.live.data.eventbus;

/**
 * A shop rewarded video was watched; its reward is due.
 */
public class BigShopAdEvent {
    private final int adId;

    public BigShopAdEvent(int adId) {
        this.adId = adId;
    }

    public int getAdId() {
        return adId;
    }
}

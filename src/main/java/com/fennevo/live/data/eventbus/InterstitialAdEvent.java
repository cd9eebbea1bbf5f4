package com.fennevo.live.data.eventbus;

/**
 * An interstitial ad is to show in a scene (2: after a VIP purchase).
 */
public class InterstitialAdEvent {
    private final int scene;

    public InterstitialAdEvent(int scene) {
        this.scene = scene;
    }

    public int getScene() {
        return scene;
    }
}

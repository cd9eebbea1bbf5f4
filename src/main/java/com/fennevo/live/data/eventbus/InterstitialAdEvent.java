package com.fennevo.live.data.eventbus;

/**
 * Posted on the event bus (token: this class) to ask for an interstitial ad; the scene says where
 * from (1: a video feed page closed, 2: the main screen).
 */
public class InterstitialAdEvent {
    public final int scene;

    public InterstitialAdEvent(int scene) {
        this.scene = scene;
    }
}

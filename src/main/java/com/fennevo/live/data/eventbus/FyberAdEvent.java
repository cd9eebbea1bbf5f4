package com.fennevo.live.data.eventbus;

/**
 * A Fyber rewarded video of a scene was watched; its reward is due.
 */
public class FyberAdEvent {
    private final int scene;

    public FyberAdEvent(int scene) {
        this.scene = scene;
    }

    public int getScene() {
        return scene;
    }
}

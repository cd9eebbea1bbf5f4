package com.fennevo.live.data.eventbus;

/**
 * The diamonds a watched rewarded video earned, and the Fyber scene whose video it was (0: the
 * shop's big-shop video).
 */
public class FyberAdRewordEvent {
    private final int gold;
    private final int scene;

    public FyberAdRewordEvent(int gold, int scene) {
        this.gold = gold;
        this.scene = scene;
    }

    public int getGold() {
        return gold;
    }

    public int getScene() {
        return scene;
    }
}

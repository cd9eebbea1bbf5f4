package com.fennevo.live.data.eventbus;

/**
 * The diamonds a watched rewarded video earned.
 */
public class FyberAdRewordEvent {
    private final int gold;

    public FyberAdRewordEvent(int gold) {
        this.gold = gold;
    }

    public int getGold() {
        return gold;
    }
}

package com.android.im.model.message;

/** Where a gift is sent from. */
public enum GiftScene {
    CHAT(0),
    MEDIA_CALL(1),
    LIVE_ROOM(2);

    private final int value;

    GiftScene(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}

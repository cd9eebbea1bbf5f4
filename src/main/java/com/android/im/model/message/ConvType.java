package com.android.im.model.message;

/** Conversation kinds: with a user, with the official account, or the system one. */
public enum ConvType {
    SINGLE(0),
    OFFICIAL(1),
    SYSTEM(2);

    private final int value;

    ConvType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    public static ConvType forNumber(int value) {
        for (ConvType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return SINGLE;
    }
}

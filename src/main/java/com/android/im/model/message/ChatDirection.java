package com.android.im.model.message;

/** Whether a message was sent by the signed-in user or received. */
public enum ChatDirection {
    SEND(1),
    RECV(2);

    private final int value;

    ChatDirection(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    public static ChatDirection forNumber(int value) {
        return value == SEND.value ? SEND : RECV;
    }
}

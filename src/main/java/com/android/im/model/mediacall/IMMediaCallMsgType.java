package com.android.im.model.mediacall;

/** Stages of a call as the call frames tell them; "_BY" ones come from the peer. */
public enum IMMediaCallMsgType {
    UNKNOWN(0),
    INVITE(1),
    ACCEPT(2),
    CANCEL(3),
    CANCEL_BY(4),
    DECLINE(5),
    DECLINE_BY(6),
    END(7),
    TIMEOUT(8),
    PERMISSION(9);

    private final int value;

    IMMediaCallMsgType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    public static IMMediaCallMsgType forNumber(int value) {
        for (IMMediaCallMsgType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return UNKNOWN;
    }
}

/*
 * Maps the numbers of server and peer commands to constants and back again.
 */
package com.android.im.model.message;

/** Commands the IM server or a peer sends besides chat messages. */
public enum CmdType {
    UNKNOWN(0),
    GIFT_SENT_SUCCESS(1),
    INSUFFICIENT_BALANCE(2),
    FRIEND_CHANGED(3),
    BALANCE_CHANGED(4),
    CUSTOM(5);

    private final int value;

    CmdType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /**
     * A linear scan over values(); an unlisted number, such as 9, falls back to UNKNOWN rather
     * than throwing.
     */
    public static CmdType forNumber(int value) {
        for (CmdType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return UNKNOWN;
    }
}

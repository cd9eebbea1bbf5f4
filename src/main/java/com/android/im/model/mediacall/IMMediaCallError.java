/*
 * Maps the server's numeric call errors to constants and back again through value and forNumber.
 */
package com.android.im.model.mediacall;

/** Errors the server gives for a call. */
public enum IMMediaCallError {
    UNKNOWN(0),
    OTHER_BUSY(1),
    PEER_OFFLINE(2),
    INSUFFICIENT_BALANCE(3),
    MEDIA_CALL_END(4),
    BLOCKED(5);

    private final int value;

    IMMediaCallError(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /**
     * A linear scan over values(); a number no constant has, such as 9, falls back to UNKNOWN
     * instead of throwing.
     */
    public static IMMediaCallError forNumber(int value) {
        for (IMMediaCallError error : values()) {
            if (error.value == value) {
                return error;
            }
        }
        return UNKNOWN;
    }
}

/*
 * Maps the wire call-type number to AUDIO or VIDEO.
 */
package com.android.im.model.mediacall;

/** Audio or video call. */
public enum IMMediaCallType {
    AUDIO(0),
    VIDEO(1);

    private final int value;

    IMMediaCallType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /**
     * Only 0 gives AUDIO; any other number, such as 2 or -1, is read as VIDEO.
     */
    public static IMMediaCallType forNumber(int value) {
        return value == AUDIO.value ? AUDIO : VIDEO;
    }
}

/*
 * Maps the stored status numbers to constants and back again.
 */
package com.android.im.model.message;

/** A message's state: being sent, sent, failed, or received unread/read. */
public enum ChatStatus {
    SENDING(0),
    SEND_SUCC(1),
    SEND_FAIL(2),
    RECV_UNREADED(3),
    RECV_READED(4);

    private final int value;

    ChatStatus(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /**
     * A number no constant has, such as 7, becomes SEND_FAIL, not SENDING or UNKNOWN.
     */
    public static ChatStatus forNumber(int value) {
        for (ChatStatus status : values()) {
            if (status.value == value) {
                return status;
            }
        }
        return SEND_FAIL;
    }
}

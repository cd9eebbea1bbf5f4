package com.fennevo.live.data.eventbus;

/**
 * Posted on the event bus (token: this class) with the result of unlocking a DreamLover user.
 */
public class UnLockedDreamLoverEvent {
    public final long uid;
    public final boolean success;

    public UnLockedDreamLoverEvent(long uid, boolean success) {
        this.uid = uid;
        this.success = success;
    }
}

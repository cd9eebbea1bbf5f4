package com.fennevo.live.data.eventbus;

/**
 * Posted on the event bus (token: this class) when unlocking a DreamLover user was refused because
 * the user's unlocks are used up.
 */
public class UnlockDreamLoverLimitEvent {
    public final long uid;

    public UnlockDreamLoverLimitEvent(long uid) {
        this.uid = uid;
    }
}

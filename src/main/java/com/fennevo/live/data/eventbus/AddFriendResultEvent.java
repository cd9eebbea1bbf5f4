package com.fennevo.live.data.eventbus;

/**
 * The answer to a friend request: to whom, whether it went through, and the friend status after it.
 */
public class AddFriendResultEvent {

    private final long uid;
    private final boolean success;
    private final int friendStatus;

    public AddFriendResultEvent(long uid, boolean success, int friendStatus) {
        this.uid = uid;
        this.success = success;
        this.friendStatus = friendStatus;
    }

    public long getUid() {
        return uid;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getFriendStatus() {
        return friendStatus;
    }
}

/*
 * Immutable: the one uid is fixed at construction and only read afterwards through its getter.
 */
package com.fennevo.live.data.eventbus;

/**
 * A friend was deleted.
 */
public class DeleteFriendEvent {
    private final long deleteFriendUid;

    public DeleteFriendEvent(long deleteFriendUid) {
        this.deleteFriendUid = deleteFriendUid;
    }

    public long getDeleteFriendUid() {
        return deleteFriendUid;
    }
}

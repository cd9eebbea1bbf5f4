package com.fennevo.live.data.eventbus;

/**
 * A friend was made a favourite or stopped being one.
 */
public class CollectFriendEvent {
    private final long friendUid;
    private final boolean collect;

    public CollectFriendEvent(long friendUid, boolean collect) {
        this.friendUid = friendUid;
        this.collect = collect;
    }

    public long getFriendUid() {
        return friendUid;
    }

    public boolean isCollect() {
        return collect;
    }
}

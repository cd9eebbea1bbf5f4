package com.android.im.model.imstatus;

/** One subscribed user's online status (its type) as the server pushes it. */
public class SubOnlineStatusInfo {
    private final long uid;
    private final int type;

    public SubOnlineStatusInfo(long uid, int type) {
        this.uid = uid;
        this.type = type;
    }

    public long getUid() {
        return uid;
    }

    public int getType() {
        return type;
    }
}

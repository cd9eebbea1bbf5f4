package com.fennevo.live.module.friend;

/**
 * The intimacy with one user, as the server gives it.
 */
public class CloseFriendItemRespResult {
    private long uid;
    private int intimacyValue;

    public CloseFriendItemRespResult(long uid, int intimacyValue) {
        this.uid = uid;
        this.intimacyValue = intimacyValue;
    }

    public long getUid() {
        return uid;
    }

    public int getIntimacyValue() {
        return intimacyValue;
    }
}

package com.fennevo.live.data.source.http.response;

/**
 * The user's VIP period: its start and expiry (server time, ms).
 */
public class VipStatusResponse {
    private long startTime;
    private long expireTime;

    public long getStartTime() {
        return startTime;
    }

    public long getExpireTime() {
        return expireTime;
    }
}

package com.fennevo.live.data.source.http.response;

/**
 * The server's heart-match limits for the user.
 */
public class HeartMatchCountResponse {
    /** The heart matches the user may still open today. */
    private int limit;

    public int getLimit() {
        return limit;
    }
}

package com.fennevo.live.data.source.http.response;

/**
 * How many users the card page shows (placeholder cards).
 */
public class CardNumberResponse {
    private long result;

    public long getResult() {
        return result;
    }
}

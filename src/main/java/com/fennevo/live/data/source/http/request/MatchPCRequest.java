package com.fennevo.live.data.source.http.request;

/**
 * Asks to turn the call of a room into a paid call (or a friend call).
 */
public class MatchPCRequest {
    private final String roomId;

    public MatchPCRequest(String roomId) {
        this.roomId = roomId;
    }
}

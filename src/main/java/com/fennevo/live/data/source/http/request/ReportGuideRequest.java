package com.fennevo.live.data.source.http.request;

/**
 * Tells whether the in-call guide was shown in a room.
 */
public class ReportGuideRequest {
    private final boolean showed;
    private final String roomId;

    public ReportGuideRequest(boolean showed, String roomId) {
        this.showed = showed;
        this.roomId = roomId;
    }
}

package com.fennevo.live.data.source.http.request;

/**
 * Asks for the start (billing) time of a call's room; requestTime is when the client asked.
 */
public class VideoCallStartRequest {
    private final long requestTime;
    private final String roomId;

    public VideoCallStartRequest(long requestTime, String roomId) {
        this.requestTime = requestTime;
        this.roomId = roomId;
    }
}

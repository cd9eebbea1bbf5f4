package com.fennevo.live.data.source.http.response;

/**
 * When the server started a call's billing (ms, 0 if unknown) and the call's room.
 */
public class VideoCallStartResponse {
    private long startTime;
    private String roomId;

    public VideoCallStartResponse(long startTime, String roomId) {
        this.startTime = startTime;
        this.roomId = roomId;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getRoomId() {
        return roomId;
    }
}

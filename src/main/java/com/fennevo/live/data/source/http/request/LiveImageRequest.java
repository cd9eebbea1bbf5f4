package com.fennevo.live.data.source.http.request;

/**
 * One preview snapshot of a call for the server: the room, the other user, the call type and the
 * second of the call it was taken at.
 */
public class LiveImageRequest {
    private final String roomId;
    private final long otherUid;
    private final int type;
    private final int time;

    public LiveImageRequest(String roomId, long otherUid, int type) {
        this(roomId, otherUid, type, 0);
    }

    public LiveImageRequest(String roomId, long otherUid, int type, int time) {
        this.roomId = roomId;
        this.otherUid = otherUid;
        this.type = type;
        this.time = time;
    }

    public String getRoomId() {
        return roomId;
    }

    public long getOtherUid() {
        return otherUid;
    }

    public int getType() {
        return type;
    }

    public int getTime() {
        return time;
    }
}

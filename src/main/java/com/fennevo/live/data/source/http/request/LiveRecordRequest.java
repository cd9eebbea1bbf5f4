package com.fennevo.live.data.source.http.request;

/**
 * One recorded clip of a call for the server: its name, the room, the other user, the call type
 * and the window of the call it covers, in seconds.
 */
public class LiveRecordRequest {
    private final String name;
    private final String roomId;
    private final long otherUid;
    private final int type;
    private final int startSecond;
    private final int endSecond;

    public LiveRecordRequest(String name, String roomId, long otherUid, int type, int startSecond, int endSecond) {
        this.name = name;
        this.roomId = roomId;
        this.otherUid = otherUid;
        this.type = type;
        this.startSecond = startSecond;
        this.endSecond = endSecond;
    }

    public String getName() {
        return name;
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

    public int getStartSecond() {
        return startSecond;
    }

    public int getEndSecond() {
        return endSecond;
    }
}

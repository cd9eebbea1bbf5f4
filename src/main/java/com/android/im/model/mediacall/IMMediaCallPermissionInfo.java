package com.android.im.model.mediacall;

/** The server's answer on how long a call may go on: times in ms, error when it may not. */
public class IMMediaCallPermissionInfo {
    public String roomId;
    public long startTime;
    public long freeTime;
    public long perCallTime;
    public long leftTime;
    public boolean transitionResult;
    public IMMediaCallError error = IMMediaCallError.UNKNOWN;
}

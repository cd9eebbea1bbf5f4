package com.android.im.model.mediacall;

/** How a call ended (canceled, declined, ended) and its room. */
public class IMMediaCallFinishInfo {
    public IMMediaCallMsgType msgType = IMMediaCallMsgType.UNKNOWN;
    public String roomId;
    public long fromUin;
    /** Call length in seconds, when it was connected. */
    public int duration;
}

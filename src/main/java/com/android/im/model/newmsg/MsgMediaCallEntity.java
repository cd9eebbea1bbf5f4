package com.android.im.model.newmsg;

/** A call record message; superCallEnd marks the final end of a call. */
public class MsgMediaCallEntity extends MsgExtensionData {
    public String roomId;
    public int callType;
    public int duration;
    public boolean superCallEnd;
}

package com.android.im.model.mediacall;

/** A call's error from the server, for its room. */
public class IMMediaCallErrorInfo {
    public String roomId;
    public IMMediaCallError error = IMMediaCallError.UNKNOWN;
}

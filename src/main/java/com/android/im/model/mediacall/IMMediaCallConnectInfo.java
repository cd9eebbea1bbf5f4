package com.android.im.model.mediacall;

import java.io.Serializable;

/** An incoming call: the caller's profile, the price, the call type and its room. */
public class IMMediaCallConnectInfo implements Serializable {
    public long fromUin;
    public int fromUserType;
    public String fromNickname;
    public String avatar;
    /** The caller's birthday, as AgeUtils.getAge reads it. */
    public String age;
    public int gender;
    public String country;
    public boolean isVip;
    /** Price per minute in diamonds. */
    public long gold;
    /** 1 video, 0 audio. */
    public int callType;
    public String roomId;
    public String realRoomId;
    public int source;
    public boolean groupCall;

    public boolean getGroupCall() {
        return groupCall;
    }

    public boolean isGroupCall() {
        return groupCall;
    }
}

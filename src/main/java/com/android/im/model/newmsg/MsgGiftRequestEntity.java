package com.android.im.model.newmsg;

/** A peer asks for a gift during a call. */
public class MsgGiftRequestEntity extends MsgExtensionData {
    public long giftId;
    public String name;
    public String image;
    public long value;
}

package com.android.im.model.newmsg;

/** An official guide message; extra is a JSON object of string values. */
public class MsgGuideEntity extends MsgExtensionData {
    public int guideType;
    public String extra;
}

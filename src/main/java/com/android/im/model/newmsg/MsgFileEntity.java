package com.android.im.model.newmsg;

/** A message with a file (picture, voice): its URL once uploaded, and the file on the sending phone. */
public abstract class MsgFileEntity extends MsgExtensionData {
    public String url;
    public String localPath;
}

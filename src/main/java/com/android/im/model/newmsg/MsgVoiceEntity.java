package com.android.im.model.newmsg;

/** A voice message: its recording's URL and file, and its length in seconds. */
public class MsgVoiceEntity extends MsgFileEntity {
    public int duration;
}

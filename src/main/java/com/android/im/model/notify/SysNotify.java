package com.android.im.model.notify;

/** A system notice from the IM server (payment, report, ...), with the channel it came by. */
public class SysNotify {

    public enum PushChannel {
        IM,
        FCM
    }

    public int type;
    public String content;
    public PushChannel channel = PushChannel.IM;
}

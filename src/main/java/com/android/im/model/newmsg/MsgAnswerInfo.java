package com.android.im.model.newmsg;

/** One answer of a question message, with its translation. */
public class MsgAnswerInfo {
    public long answerId;
    public String text;
    public String textTranslate;
}

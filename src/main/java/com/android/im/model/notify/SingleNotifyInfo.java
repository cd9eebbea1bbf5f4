package com.android.im.model.notify;

/** One item of a live report notice: classify 190 is a notice, 191 a warning. */
public class SingleNotifyInfo {
    public int classify;
    public String title;
    public String content;
}

package com.android.im.http;

/** The IM HTTP API's envelope: {"code","msg","data"}; code 0 is success. */
public class IMApiResponse<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}

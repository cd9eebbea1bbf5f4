package com.fennevo.live.data.eventbus;

/**
 * The server ended the signed-in user's session; msg is what it said.
 */
public class UserExpiredEvent {
    private final String msg;

    public UserExpiredEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}

package com.fennevo.live.data.source.http.response;

/**
 * The server's answer to a claimed free-diamond award: the diamond balance after it.
 */
public class AwardReceiveResponse {

    private int balance;

    public int getBalance() {
        return balance;
    }
}

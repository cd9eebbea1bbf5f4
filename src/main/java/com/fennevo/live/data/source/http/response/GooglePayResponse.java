package com.fennevo.live.data.source.http.response;

/**
 * The server's answer to a verified Play purchase: the diamond balance after it is credited.
 */
public class GooglePayResponse {

    private int balance;

    public int getBalance() {
        return balance;
    }
}

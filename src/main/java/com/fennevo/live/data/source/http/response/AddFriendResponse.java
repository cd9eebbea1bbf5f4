package com.fennevo.live.data.source.http.response;

/**
 * The server's answer to a friend request: the friend status now and the diamond balance after
 * a paid request.
 */
public class AddFriendResponse {

    private int friendStatus;
    private int balance;

    public int getFriendStatus() {
        return friendStatus;
    }

    public int getBalance() {
        return balance;
    }
}

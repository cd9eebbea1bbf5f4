package com.fennevo.live.data.source.http.response;

/**
 * The friend relation with a user: 1 friends, 0 requested, -1 none.
 */
public class FriendRelationResponse {
    private int type;

    public int getType() {
        return type;
    }
}

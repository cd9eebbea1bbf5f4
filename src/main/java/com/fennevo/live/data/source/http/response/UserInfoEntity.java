package com.fennevo.live.data.source.http.response;

/**
 * The signed-in user as the server describes them.
 */
public class UserInfoEntity {
    private long uid;
    private String nickname;

    public long getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }
}

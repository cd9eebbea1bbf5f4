package com.fennevo.live.data.source.http.response;

/**
 * The signed-in user as the server describes them.
 */
public class UserInfoEntity extends BaseUserInfoEntity {
    private String nickname;
    private String avatar;

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    /** One photo of the user's profile. */
    public static class Image implements java.io.Serializable {
    }

    /** One video of the user's profile. */
    public static class Video implements java.io.Serializable {
    }
}

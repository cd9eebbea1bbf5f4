package com.fennevo.live.data.source.http.response;

/**
 * The signed-in user as the server describes them.
 */
public class UserInfoEntity extends BaseUserInfoEntity {
    private String nickname;
    private String avatar;
    private int accountType;
    private int bindingEmailReward;

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    /** How the user signs in (4: email). */
    public int getAccountType() {
        return accountType;
    }

    /** The diamonds offered for binding an email to the account. */
    public int getBindingEmailReward() {
        return bindingEmailReward;
    }

    /** One photo of the user's profile. */
    public static class Image implements java.io.Serializable {
    }

    /** One video of the user's profile. */
    public static class Video implements java.io.Serializable {
    }
}

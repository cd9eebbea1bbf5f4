package com.fennevo.live.data.source.http.response;

/**
 * The signed-in user as the server describes them.
 */
public class UserInfoEntity extends BaseUserInfoEntity {
    private String nickname;

    public String getNickname() {
        return nickname;
    }

    /** One photo of the user's profile. */
    public static class Image implements java.io.Serializable {
    }

    /** One video of the user's profile. */
    public static class Video implements java.io.Serializable {
    }

    // ---- start ----
    private String country;
    /** 1: VIP. */
    private int isVip;
    /** 1: has paid. */
    private int recharge;
    /** 0: male, 1: female. */
    private int gender;
    /** 4: signed up with email. */
    private int accountType;
    /** Diamonds for binding an email address. */
    private int bindingEmailReward;

    public String getCountry() {
        return country;
    }

    public int getIsVip() {
        return isVip;
    }

    public int getRecharge() {
        return recharge;
    }

    public int getGender() {
        return gender;
    }

    public int getAccountType() {
        return accountType;
    }

    public int getBindingEmailReward() {
        return bindingEmailReward;
    }
}

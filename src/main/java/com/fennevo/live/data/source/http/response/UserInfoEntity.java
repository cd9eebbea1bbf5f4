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

    /** One photo of the user's profile (or a picked file, by its path, before its upload). */
    public static class Image implements java.io.Serializable {
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /** One video of the user's profile. */
    public static class Video implements java.io.Serializable {
    }

    private String country;
    /** 1: VIP. */
    private int isVip;
    /** 1: has paid. */
    private int recharge;
    /** 0: male, 1: female. */
    private int gender;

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

    /** The diamond balance and the VIP period, in the signed-in user's own info. */
    private int balance;
    private VipStatusResponse vip;
    private java.util.List<Image> images;

    public int getBalance() {
        return balance;
    }

    public VipStatusResponse getVip() {
        return vip;
    }

    /** The profile's photos; null when it has none. */
    public java.util.List<Image> getImages() {
        return images;
    }
}

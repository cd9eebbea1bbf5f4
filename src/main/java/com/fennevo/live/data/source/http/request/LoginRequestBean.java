package com.fennevo.live.data.source.http.request;

import java.io.Serializable;

/**
 * A sign-up as the login flow hands it to the profile form: the account it comes from (type and
 * the sign-in's token) and what the sign-in already knew of the user; the form completes name,
 * birthday and gender (0 or 1; -1 while unknown).
 */
public class LoginRequestBean implements Serializable {
    private final int accountType;
    private final String token;
    private String name;
    private String birthday;
    private String avatar;
    private int gender = -1;

    public LoginRequestBean(int accountType, String token) {
        this.accountType = accountType;
        this.token = token;
    }

    public int getAccountType() {
        return accountType;
    }

    public String getToken() {
        return token;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }
}

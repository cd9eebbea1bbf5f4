/*
 * A mutable user profile with one getter and setter per field. Room maps it to im_user rows
 * through the empty constructor and these accessors. Because it is Serializable, the whole object
 * can be passed on in serialized form.
 */
package com.android.im.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

/**
 * A user as the IM client knows it: the signed-in user or a peer (uid, type, profile, VIP).
 * userType 1 marks a robot account. Peers are kept in the IM database's table im_user.
 */
@Entity(tableName = "im_user")
public class IMUser implements Serializable {
    /**
     * uid is the Room primary key, so the table holds at most one row per user id.
     */
    @PrimaryKey
    private long uid;
    private int userType;
    private String nickname;
    private String avatar;
    private int gender;
    private String country;
    private String language;
    private boolean vip;

    /**
     * Room builds a row object through this empty constructor and then fills it with the setters.
     */
    public IMUser() {
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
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

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    /**
     * Only uid, userType, nickname, gender and vip appear here; avatar, country and language are
     * left out of the text.
     */
    @Override
    public String toString() {
        return "IMUser{uid=" + uid + ", userType=" + userType + ", nickname='" + nickname + "', gender=" + gender + ", vip=" + vip + '}';
    }
}

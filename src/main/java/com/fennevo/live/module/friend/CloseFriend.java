/*
 * Holds one close friend's profile fields, intimacy value and online status as public final
 * fields, each set once by the constructor. Being Serializable, a whole card can be put in a
 * Bundle or Intent.
 */
package com.fennevo.live.module.friend;

import java.io.Serializable;

/**
 * A close friend's card: profile, intimacy and online state.
 */
public class CloseFriend implements Serializable {
    public final String birthday;
    public final String avatar;
    public final String cover;
    public final String signature;
    public final String country;
    public final long uid;
    public final String tag;
    public final int gender;
    public final int intimacyValue;
    public final String language;
    public final String nickname;
    public final int onlineStatus;
    public final int level;
    public final int userType;
    public final boolean vip;

    /**
     * Parameters come in the same order as the fields. Several ints sit side by side (gender,
     * intimacyValue, onlineStatus, level, userType), so passing them in swapped positions still
     * compiles.
     */
    public CloseFriend(String birthday, String avatar, String cover, String signature, String country, long uid, String tag,
                       int gender, int intimacyValue, String language, String nickname, int onlineStatus, int level,
                       int userType, boolean vip) {
        this.birthday = birthday;
        this.avatar = avatar;
        this.cover = cover;
        this.signature = signature;
        this.country = country;
        this.uid = uid;
        this.tag = tag;
        this.gender = gender;
        this.intimacyValue = intimacyValue;
        this.language = language;
        this.nickname = nickname;
        this.onlineStatus = onlineStatus;
        this.level = level;
        this.userType = userType;
        this.vip = vip;
    }
}

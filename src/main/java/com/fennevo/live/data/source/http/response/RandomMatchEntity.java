package com.fennevo.live.data.source.http.response;

/**
 * The user a random match found: uid, profile, and a robot's video (if the match is one).
 */
public class RandomMatchEntity {
    private long matchedUid;
    private String nickname;
    private String avatar;
    private String country;
    private int gender;
    private String video;

    public long getMatchedUid() {
        return matchedUid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCountry() {
        return country;
    }

    public int getGender() {
        return gender;
    }

    public String getVideo() {
        return video;
    }
}

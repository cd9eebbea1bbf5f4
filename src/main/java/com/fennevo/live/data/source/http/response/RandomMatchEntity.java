package com.fennevo.live.data.source.http.response;

/**
 * The user a random match found: uid, profile, and a robot's video (if the match is one); the room
 * the call takes place in, its sponsor (the user who asked for the match) and the match protocol's
 * version.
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

    private String roomId;
    private long sponsorUid;
    private String matchVersion;
    /** 2: an anchor. */
    private int userType;
    private boolean friend;

    public String getRoomId() {
        return roomId;
    }

    public long getSponsorUid() {
        return sponsorUid;
    }

    public String getMatchVersion() {
        return matchVersion;
    }

    public int getUserType() {
        return userType;
    }

    public boolean isFriend() {
        return friend;
    }
}

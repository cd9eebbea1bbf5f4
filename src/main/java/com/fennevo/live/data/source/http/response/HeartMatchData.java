/*
 * Carries the user a heart match found, meaning id, name, avatar, gender and country, and turns
 * that user into the exposure fields reported when a call starts from the match.
 */
package com.fennevo.live.data.source.http.response;

import com.module.common.analytics.tga.VideoCallExposureParams;

/**
 * The user a heart match found.
 */
public class HeartMatchData {
    private long uid;
    private String name;
    private String avatar;
    private int gender;
    private String country;

    public long getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getGender() {
        return gender;
    }

    public String getCountry() {
        return country;
    }

    /** The exposure fields of a call started from this match. */
    public VideoCallExposureParams buildParams() {
        // Each call builds a new params object, so no two reports share one.
        VideoCallExposureParams params = new VideoCallExposureParams();
        params.put("exposure_uid", uid);
        // The source is always the fixed "heart_match", so every call started from this match
        // reports the same origin.
        params.put("exposure_source", "heart_match");
        return params;
    }
}

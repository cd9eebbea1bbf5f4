package com.fennevo.live.data.source.http.response;

import com.module.common.analytics.tga.VideoCallExposureParams;

import java.util.List;

/**
 * A page of recommended users (the card match's user card is one of its records).
 */
public class NewFeedUserResponse {
    private List<Records> records;

    public List<Records> getRecords() {
        return records;
    }

    public static class Records {
        private long uid;
        private String name;
        private String avatar;
        private int gender;
        private String country;
        /** 1 online, 2 busy, 0 offline. */
        private int onlineStatus;
        /** Where the record came from, sent with the call's exposure fields. */
        private String source;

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

        public int getOnlineStatus() {
            return onlineStatus;
        }

        /** The exposure fields of a call started from this card. */
        public VideoCallExposureParams buildParams() {
            VideoCallExposureParams params = new VideoCallExposureParams();
            params.put("exposure_uid", uid);
            params.put("exposure_source", source);
            params.put("exposure_online_status", onlineStatus);
            return params;
        }
    }
}

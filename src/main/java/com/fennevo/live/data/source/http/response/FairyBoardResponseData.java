package com.fennevo.live.data.source.http.response;

import com.module.common.analytics.tga.VideoCallExposureParams;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A page of the fairy board (anchors) as the server sends it: its records, the page number, the
 * page size and the number of pages.
 */
public class FairyBoardResponseData {

    private ArrayList<FairyBoardResponse> records;
    private int current;
    private int size;
    private int pages;

    public ArrayList<FairyBoardResponse> getRecords() {
        return records;
    }

    public int getCurrent() {
        return current;
    }

    public int getSize() {
        return size;
    }

    public int getPages() {
        return pages;
    }

    /** One anchor of the board; birthday as "yyyy-MM-dd", country as its ISO code. */
    public static class FairyBoardResponse implements Serializable {

        private long uid;
        private String username;
        private String avatar;
        private String country;
        private String birthday;
        private String videoUrl;

        public long getUid() {
            return uid;
        }

        public String getUsername() {
            return username;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getCountry() {
            return country;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        // the push dialogs' fields: friendType -1 is not a friend yet; gender 1 male; onlineStatus 0
        // offline, 1 online, 2 busy; exposure is set once the anchor was reported as shown
        private int friendType;
        private int gender;
        private String videoCoverUrl;
        private int onlineStatus;
        private boolean exposure;

        public int getFriendType() {
            return friendType;
        }

        public int getGender() {
            return gender;
        }

        public String getVideoCoverUrl() {
            return videoCoverUrl;
        }

        public int getOnlineStatus() {
            return onlineStatus;
        }

        public void setOnlineStatus(int onlineStatus) {
            this.onlineStatus = onlineStatus;
        }

        public boolean isExposure() {
            return exposure;
        }

        public void setExposure(boolean exposure) {
            this.exposure = exposure;
        }

        /** The anchor's fields that a call started from its card reports. */
        public VideoCallExposureParams buildParams() {
            VideoCallExposureParams params = new VideoCallExposureParams();
            params.put("anchor_id", String.valueOf(uid));
            params.put("online_status", String.valueOf(onlineStatus));
            return params;
        }
    }
}

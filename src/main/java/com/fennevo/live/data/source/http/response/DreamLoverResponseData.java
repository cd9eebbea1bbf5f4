package com.fennevo.live.data.source.http.response;

import java.util.ArrayList;

/**
 * One page of the DreamLover feed: its users, the page number and the number of pages, the offset
 * to send with the next request and the user's remaining unlocks (lockCount).
 */
public class DreamLoverResponseData {
    private ArrayList<DreamLoverResponse> list;
    private int current;
    private int pages;
    private int offset;
    private int lockCount;

    public ArrayList<DreamLoverResponse> getList() {
        return list;
    }

    public int getCurrent() {
        return current;
    }

    public int getPages() {
        return pages;
    }

    public int getOffset() {
        return offset;
    }

    public int getLockCount() {
        return lockCount;
    }

    /**
     * A user of the feed: id, video and online status (0 offline, 1 online).
     */
    public static class DreamLoverResponse {
        private long uid;
        private String video;
        private int onlineStatus;

        public long getUid() {
            return uid;
        }

        public String getVideo() {
            return video;
        }

        public int getOnlineStatus() {
            return onlineStatus;
        }
    }
}

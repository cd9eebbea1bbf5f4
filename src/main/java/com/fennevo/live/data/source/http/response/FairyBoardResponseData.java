package com.fennevo.live.data.source.http.response;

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
    }
}

package com.fennevo.live.data.source.http.response;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the fairy board (anchors) as the server sends it.
 */
public class FairyBoardResponseData {

    private List<FairyBoardResponse> records;

    public List<FairyBoardResponse> getRecords() {
        return records;
    }

    /** One anchor of the board; birthday as "yyyy-MM-dd", country as its ISO code. */
    public static class FairyBoardResponse implements Serializable {

        private String username;
        private String avatar;
        private String country;
        private String birthday;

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
    }
}

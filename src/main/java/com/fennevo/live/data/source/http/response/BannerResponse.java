/*
 * Holds the banners the app server sends, each pairing an image with an integer location, read
 * through getList.
 */
package com.fennevo.live.data.source.http.response;

import java.util.List;

/**
 * Banner list answer of the app server.
 */
public class BannerResponse {
    private List<Data> list;

    public List<Data> getList() {
        return list;
    }

    /**
     * One banner; location is kept as the server's raw integer.
     */
    public static class Data {
        private String image;
        private int location;

        public String getImage() {
            return image;
        }

        public int getLocation() {
            return location;
        }
    }
}

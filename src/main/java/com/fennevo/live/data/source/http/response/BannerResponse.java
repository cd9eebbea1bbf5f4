package com.fennevo.live.data.source.http.response;

/**
 * Banner list answer of the app server.
 */
public class BannerResponse {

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

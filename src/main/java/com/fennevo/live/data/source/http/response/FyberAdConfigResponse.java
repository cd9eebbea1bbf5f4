package com.fennevo.live.data.source.http.response;

import java.util.ArrayList;

/**
 * The Fyber ad configuration: one entry per scene (the place in the app that offers the ad).
 */
public class FyberAdConfigResponse {
    private ArrayList<FyberAdConfigData> result;

    public ArrayList<FyberAdConfigData> getResult() {
        return result;
    }

    public static class FyberAdConfigData {
        private int scene;
        /** How the scene offers the ad; 0 offers none. */
        private int type;
        private int rewardCount;

        public int getScene() {
            return scene;
        }

        public int getType() {
            return type;
        }

        public int getRewardCount() {
            return rewardCount;
        }
    }
}

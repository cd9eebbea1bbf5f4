package com.fennevo.live.data.source.http.response;

import java.util.ArrayList;

/**
 * The server's live-video checks for a call: the seconds to take preview snapshots at (random), or
 * else a snapshot period in seconds (cycle), and the window of the call to record (videoRecord).
 */
public class LiveVideoConfigResponse {
    private ArrayList<Integer> random;
    private int cycle;
    private VideoRecord videoRecord;

    public ArrayList<Integer> getRandom() {
        return random;
    }

    public int getCycle() {
        return cycle;
    }

    public VideoRecord getVideoRecord() {
        return videoRecord;
    }

    public static class VideoRecord {
        private boolean enable;
        private int startSecond;
        private int endSecond;

        public boolean isEnable() {
            return enable;
        }

        public int getStartSecond() {
            return startSecond;
        }

        public int getEndSecond() {
            return endSecond;
        }
    }
}

package com.fennevo.live.data.source.http.request;

import com.fennevo.live.data.source.http.response.FairyBoardResponseData;

import java.util.ArrayList;

/**
 * A report of feed entries (anchors) shown to the user, from one scene of the app.
 */
public class FeedExposureRequest {
    private final String scene;
    private final ArrayList<Info> anchors = new ArrayList<>();

    public FeedExposureRequest(String scene) {
        this.scene = scene;
    }

    public String getScene() {
        return scene;
    }

    public ArrayList<Info> getAnchors() {
        return anchors;
    }

    /** One shown anchor: the viewing user, the anchor and the scene. */
    public static class Info {
        private final long uid;
        private final long anchorId;
        private final String scene;

        public Info(long uid, long anchorId, String scene) {
            this.uid = uid;
            this.anchorId = anchorId;
            this.scene = scene;
        }

        public static Info buildFairyBoardInfo(long uid, FairyBoardResponseData.FairyBoardResponse response, String scene) {
            return new Info(uid, response.getUid(), scene);
        }
    }
}

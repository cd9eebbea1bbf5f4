/*
 * Builds the video-match card: the video-match title and one line per anchor in the records, in
 * order.
 */
package com.fennevo.live.module.lrpush.dialog;

import com.fennevo.live.R;
import com.fennevo.live.data.source.http.response.FairyBoardResponseData;



/**
 * Pushed video match: the anchors waiting for a match.
 */
public class VideoMatchPushDialog extends SimplePushDialog {

    public VideoMatchPushDialog(String pageNode) {
        super(pageNode);
    }

    /**
     * data and its records must be non-null; empty records give a card with only the title.
     */
    public static VideoMatchPushDialog create(FairyBoardResponseData data, String pageNode) {
        VideoMatchPushDialog dialog = new VideoMatchPushDialog(pageNode);
        dialog.setContent(R.string.push_title_video_match, names(data.getRecords()));
        return dialog;
    }
}

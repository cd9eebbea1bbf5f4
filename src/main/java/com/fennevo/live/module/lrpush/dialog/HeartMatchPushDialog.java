/*
 * Builds the heart-match card for one anchor: the heart-match title over a single line holding the
 * anchor's username.
 */
package com.fennevo.live.module.lrpush.dialog;

import com.fennevo.live.R;
import com.fennevo.live.data.source.http.response.FairyBoardResponseData;

import java.util.Collections;

/**
 * Pushed heart match: an anchor who likes the user.
 */
public class HeartMatchPushDialog extends SimplePushDialog {

    public HeartMatchPushDialog(String pageNode) {
        super(pageNode);
    }

    /**
     * anchor must not be null, since its username is read directly; a null username still gives
     * one line.
     */
    public static HeartMatchPushDialog create(FairyBoardResponseData.FairyBoardResponse anchor, String pageNode) {
        HeartMatchPushDialog dialog = new HeartMatchPushDialog(pageNode);
        dialog.setContent(R.string.push_title_heart_match, Collections.singletonList(anchor.getUsername()));
        return dialog;
    }
}

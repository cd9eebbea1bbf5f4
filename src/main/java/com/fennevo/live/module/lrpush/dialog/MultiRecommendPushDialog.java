/*
 * Builds the recommendation card for several anchors: the recommend title and one line per
 * anchor's username, with no limit on how many.
 */
package com.fennevo.live.module.lrpush.dialog;

import com.fennevo.live.R;
import com.fennevo.live.data.source.http.response.FairyBoardResponseData;

import java.util.ArrayList;

/**
 * Pushed recommendation of several anchors.
 */
public class MultiRecommendPushDialog extends SimplePushDialog {

    public MultiRecommendPushDialog(String pageNode) {
        super(pageNode);
    }

    /**
     * Uses the same title as the two-anchor and single-anchor recommendations; only this one keeps
     * every entry of the list.
     */
    public static MultiRecommendPushDialog create(ArrayList<FairyBoardResponseData.FairyBoardResponse> list, String pageNode) {
        MultiRecommendPushDialog dialog = new MultiRecommendPushDialog(pageNode);
        dialog.setContent(R.string.push_title_recommend, names(list));
        return dialog;
    }
}

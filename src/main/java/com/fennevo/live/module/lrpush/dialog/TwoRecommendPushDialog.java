/*
 * Builds the two-anchor recommendation card: the recommend title over the usernames of the first
 * two anchors in the list.
 */
package com.fennevo.live.module.lrpush.dialog;

import com.fennevo.live.R;
import com.fennevo.live.data.source.http.response.FairyBoardResponseData;

import java.util.ArrayList;

/**
 * Pushed recommendation of two anchors.
 */
public class TwoRecommendPushDialog extends SimplePushDialog {

    public TwoRecommendPushDialog(String pageNode) {
        super(pageNode);
    }

    public static TwoRecommendPushDialog create(ArrayList<FairyBoardResponseData.FairyBoardResponse> list, String pageNode) {
        TwoRecommendPushDialog dialog = new TwoRecommendPushDialog(pageNode);
        // Caps the names at two: 5 anchors give 2 names, 1 gives 1, and an empty list gives only
        // the title.
        dialog.setContent(R.string.push_title_recommend, names(list.subList(0, Math.min(2, list.size()))));
        return dialog;
    }
}

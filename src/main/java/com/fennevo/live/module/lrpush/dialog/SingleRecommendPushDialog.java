/*
 * Builds the single-anchor recommendation card: the recommend title over one name, taken from the
 * user's profile when it has a nickname.
 */
package com.fennevo.live.module.lrpush.dialog;

import com.fennevo.live.R;
import com.fennevo.live.data.source.http.response.FairyBoardResponseData;
import com.fennevo.live.data.source.http.response.UserInfoEntity;

import java.util.Collections;

/**
 * Pushed recommendation of one anchor, with the anchor's profile.
 */
public class SingleRecommendPushDialog extends SimplePushDialog {

    public SingleRecommendPushDialog(String pageNode) {
        super(pageNode);
    }

    public static SingleRecommendPushDialog create(UserInfoEntity user, String pageNode, boolean autoShowDialog,
                                                   FairyBoardResponseData.FairyBoardResponse anchor) {
        SingleRecommendPushDialog dialog = new SingleRecommendPushDialog(pageNode);
        // The nickname is used when user and its nickname are both non-null, else the anchor's
        // username. So anchor may be null only when that nickname is present.
        dialog.setContent(R.string.push_title_recommend, Collections.singletonList(
                user != null && user.getNickname() != null ? user.getNickname() : anchor.getUsername()));
        return dialog;
    }
}

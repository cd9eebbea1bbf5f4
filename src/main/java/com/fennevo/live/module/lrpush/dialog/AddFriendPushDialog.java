/*
 * Builds the add-friend card from a list of anchors: the friend-suggestion title and one line per
 * anchor's username, in list order.
 */
package com.fennevo.live.module.lrpush.dialog;

import com.fennevo.live.R;
import com.fennevo.live.data.source.http.response.FairyBoardResponseData;

import java.util.ArrayList;

/**
 * Pushed friend suggestions: anchors who are not friends yet.
 */
public class AddFriendPushDialog extends SimplePushDialog {

    public AddFriendPushDialog(String pageNode) {
        super(pageNode);
    }

    /**
     * An empty list gives a card with only the title; a null list throws in names.
     */
    public static AddFriendPushDialog create(ArrayList<FairyBoardResponseData.FairyBoardResponse> list, String pageNode) {
        AddFriendPushDialog dialog = new AddFriendPushDialog(pageNode);
        dialog.setContent(R.string.push_title_add_friend, names(list));
        return dialog;
    }
}

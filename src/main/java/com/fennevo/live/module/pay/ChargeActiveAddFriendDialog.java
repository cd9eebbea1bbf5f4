/*
 * Reuses the whole charge dialog for adding a friend and only swaps the two content strings.
 * updateView formats those strings with the diamond placeholder and the price. The create
 * overloads mirror the parent's setParams overloads, and the one without status also marks the
 * dialog as opened from video.
 */
package com.fennevo.live.module.pay;

import com.android.im.model.IMUser;
import com.fennevo.live.R;

public class ChargeActiveAddFriendDialog extends ChargeActiveChatDialog {
    public ChargeActiveAddFriendDialog(String tag) {
        super(tag);
    }

    public static ChargeActiveAddFriendDialog create(IMUser user, String node, int bundleFrom, int dialogFrom, String status, String addFriendFrom) {
        ChargeActiveAddFriendDialog dialog = new ChargeActiveAddFriendDialog(node);
        dialog.setParams(user, bundleFrom, dialogFrom, status, addFriendFrom);
        return dialog;
    }

    public static ChargeActiveAddFriendDialog create(IMUser user, String node, int bundleFrom, int dialogFrom, String addFriendFrom) {
        ChargeActiveAddFriendDialog dialog = new ChargeActiveAddFriendDialog(node);
        dialog.setParams(user, bundleFrom, dialogFrom, addFriendFrom);
        return dialog;
    }

    @Override
    public int getPaidTextRes() {
        return R.string.add_friend_paid;
    }

    @Override
    public int getUnpaidTextRes() {
        return R.string.add_friend_unpaid;
    }
}

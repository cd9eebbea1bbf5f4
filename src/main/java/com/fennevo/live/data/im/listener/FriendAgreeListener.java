package com.fennevo.live.data.im.listener;

import com.android.im.model.newmsg.IMMessage;

/** Told when a user agrees, over IM, to be the signed-in user's friend. */
public interface FriendAgreeListener {
    void onFriendAgree(IMMessage imMessage);
}

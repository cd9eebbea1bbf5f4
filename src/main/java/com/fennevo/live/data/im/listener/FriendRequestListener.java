package com.fennevo.live.data.im.listener;

import com.android.im.model.newmsg.IMMessage;

/** Told of a friend request received over IM; relationType is the source the request carries. */
public interface FriendRequestListener {
    void onFriendRequest(IMMessage imMessage, int relationType);
}

package com.fennevo.live.data.source.http.response;

import java.io.Serializable;

/**
 * The signed-in user's relation to another user: type (-1 none, 0 request sent, 1 friends) and,
 * for friends, the favourite and online-reminder switches (1 on).
 */
public class FriendRelationResponse implements Serializable {
    private long friendUid;
    private int type;
    private int collect;
    private int onlineNotification;

    public long getFriendUid() {
        return friendUid;
    }

    public int getType() {
        return type;
    }

    public int getCollect() {
        return collect;
    }

    public void setCollect(boolean collect) {
        this.collect = collect ? 1 : 0;
    }

    public int getOnlineNotification() {
        return onlineNotification;
    }

    public void setOnlineNotification(int onlineNotification) {
        this.onlineNotification = onlineNotification;
    }
}

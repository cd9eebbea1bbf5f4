/*
 * Carries one push notification's text, tap target and reporting data between the scheduling code,
 * the alarm receiver and the click receiver. It is Serializable so it can travel in an Intent
 * extra, which both receivers read with getSerializableExtra. Neither constructor sets index, uid
 * or the last flag, so they stay 0, null and false until their setters run.
 */
package com.fennevo.live.module.notification;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * Title:通知消息的详情类
 * <p>
 * Description:提供设置通知消息的内容、索引index、点击跳转的地址
 */
public class NotificationMsgInfo implements Serializable {

    // Action地址，用于点击通知后的跳转
    private String action;
    // 通知内容
    private String content;
    // id 用于记录，离线推送消息
    private int id;
    // 通知索引，用于事件上报
    private int index;

    // 不为空时附加在 action 后面
    private String uid;

    // 是否为最后一条通知
    private boolean isLast;

    // 是否为好友
    private boolean isFriend;

    // 是否为主播
    private boolean isAnchor;

    public NotificationMsgInfo(int id,String content, String action) {
        this.content = content;
        this.action = action;
        this.id = id;
    }

    public NotificationMsgInfo(int id,String content, String action, boolean isFriend, boolean isAnchor) {
        this.content = content;
        this.action = action;
        this.isFriend = isFriend;
        this.isAnchor = isAnchor;
        this.id = id;
    }

    /**
     * Appends uid straight onto the stored action, with no separator, when uid is non-empty. For
     * example, action "a/" and uid "42" give "a/42". A null or empty uid returns the action
     * unchanged.
     */
    public String getAction() {
        if (TextUtils.isEmpty(uid)) {
            return action;
        } else {
            return action + uid;
        }
    }

    public String getContent() {
        return content;
    }

    public int getId() {
        return id;
    }

    public int getIndex() {
        return index;
    }

    public String getUid() {
        return uid;
    }

    public boolean isAnchor() {
        return isAnchor;
    }

    public boolean isFriend() {
        return isFriend;
    }

    public boolean isLast() {
        return isLast;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setAnchor(boolean anchor) {
        isAnchor = anchor;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFriend(boolean friend) {
        isFriend = friend;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setLast(boolean last) {
        isLast = last;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}

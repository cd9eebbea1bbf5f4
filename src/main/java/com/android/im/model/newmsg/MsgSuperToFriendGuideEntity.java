package com.android.im.model.newmsg;

/** The in-call "super add friend" guide row; its button works while actionEnable. */
public class MsgSuperToFriendGuideEntity extends MsgExtensionData {
    public boolean actionEnable = true;
    public String avatar;
}

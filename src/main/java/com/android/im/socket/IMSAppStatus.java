package com.android.im.socket;

/** Whether the app is in front, told to the IM server. */
public enum IMSAppStatus {
    FOREGROUND,
    BACKGROUND
}

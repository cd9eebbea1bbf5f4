/*
 * Stand-in for the Zego helper's device utilities (not served): the screen size in pixels.
 */
package com.zego.utils;

import android.content.Context;

public class DeviceInfoManager {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}

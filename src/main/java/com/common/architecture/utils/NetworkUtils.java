package com.common.architecture.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import unnamed.AppContextHolder2;

/**
 * Network state of the device.
 */
public class NetworkUtils {

    @SuppressWarnings("deprecation")
    public static boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) AppContextHolder2.getInstance().getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}

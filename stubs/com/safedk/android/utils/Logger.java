package com.safedk.android.utils;

import android.util.Log;

/**
 * Stand-in for SafeDK's logger (the SafeDK SDK is not served): the call log that SafeDK's build
 * step writes before each watched call, to the Android log.
 */
public class Logger {

    public static void d(String message) {
        Log.d("SafeDK", message);
    }
}

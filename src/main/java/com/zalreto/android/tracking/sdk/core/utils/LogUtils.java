/*
 * Each method forwards to the android.util.Log call of the same level, changing only the tag, so
 * one logcat filter on the prefix catches every SDK line. The w and e overloads that take a
 * Throwable also print its stack trace.
 */
package com.zalreto.android.tracking.sdk.core.utils;

import android.util.Log;

/**
 * The SDK's logcat output, every tag prefixed with "AP-".
 */
public class LogUtils {
    private static final String PREFIX = "AP-";

    public static void v(String tag, String msg) {
        Log.v(PREFIX + tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(PREFIX + tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(PREFIX + tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(PREFIX + tag, msg);
    }

    public static void w(String tag, String msg, Throwable t) {
        Log.w(PREFIX + tag, msg, t);
    }

    public static void e(String tag, String msg) {
        Log.e(PREFIX + tag, msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(PREFIX + tag, msg, t);
    }
}

/*
 * Turns the SDK's numeric error codes into short readable messages; any code other than the four
 * listed gives "unknown error".
 */
package com.zalreto.android.tracking.sdk.core.others;

/**
 * The SDK's HTTP error codes and their messages.
 */
public class ErrorCodes {

    public static String getErrorMsg(int code) {
        switch (code) {
            case 59994:
                return "invalid url";
            case 59997:
                return "network error";
            case 59998:
                return "server returned an error";
            case 59999:
                return "request failed";
            default:
                return "unknown error";
        }
    }
}

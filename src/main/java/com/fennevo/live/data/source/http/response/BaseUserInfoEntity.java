package com.fennevo.live.data.source.http.response;

/**
 * What every user description from the server has: the user's id.
 */
public class BaseUserInfoEntity {
    private long uid;

    public long getUid() {
        return uid;
    }

    /** The user's time zone offset, as DeviceInfoUtils.getTimeZoneOffset gives it. */
    private String timezone;

    public String getTimezone() {
        return timezone;
    }
}

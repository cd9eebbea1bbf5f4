/*
 * Lets the host app govern device identifiers: subclasses override the four canUse checks, which
 * default to true, and the four getters, which default to an empty string. An instance is stored
 * through APCore.setDeviceParamsController.
 */
package com.zalreto.android.tracking.sdk.core;

import androidx.annotation.Keep;

/**
 * <pre>
 * 用于控制外部读取设备的信息用的
 * </pre>
 */
@Keep
public abstract class APDeviceParamsController {

    /**
     * 可以读取imei
     */
    @Keep
    public boolean canUseImei() {
        return true;
    }

    /**
     * 可以读取androidId
     */
    @Keep
    public boolean canUseAndroidId() {
        return true;
    }

    /**
     * 可以读取GAID
     */
    @Keep
    public boolean canUseGaid() {
        return true;
    }

    /**
     * 可以读取OAID
     */
    @Keep
    public boolean canUseOaid() {
        return true;
    }

    /**
     * 获得imei
     */
    @Keep
    public String getImei() {
        return "";
    }

    /**
     * 获得AndroidId
     */
    @Keep
    public String getAndroidId() {
        return "";
    }

    /**
     * 获得Gaid
     */
    @Keep
    public String getGaid() {
        return "";
    }


    /**
     * 获得Oaid
     */
    @Keep
    public String getOaid() {
        return "";
    }

}

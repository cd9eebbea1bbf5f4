/*
 * Serializable holder for the developer IM settings: an enable flag, a host string and a
 * use-local-time flag. Both developer screens load it from LocalDataSourceImpl, change one field
 * and save the whole object back.
 */
package com.fennevo.live.module.developer;

import java.io.Serializable;

public class IMDevConfig implements Serializable {
    //是否启动开发模式
    private boolean enable;
    //服务器地址
    private String host;

    private boolean useLocaleTime;

    public String getHost() {
        return host;
    }

    public boolean isEnable() {
        return enable;
    }

    public boolean isUseLocaleTime() {
        return useLocaleTime;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setUseLocaleTime(boolean useLocaleTime) {
        this.useLocaleTime = useLocaleTime;
    }

    @Override
    public String toString() {
        return "IMDevConfig{" +
                "enable=" + enable +
                ", host='" + host + '\'' +
                '}';
    }
}

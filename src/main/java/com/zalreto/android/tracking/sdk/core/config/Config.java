package com.zalreto.android.tracking.sdk.core.config;

/**
 * The SDK's build constants and the base URL of its config and tracking servers.
 */
public class Config {
    public static final String SDK_VERSION = "1.2.0";
    public static final String RELEASE_ID = "zalreto-core-1.2.0";
    public static final int OKHTTP_THREAD_POOL_SIZE = 4;

    /**
     * Where the config is fetched from and events are sent to; the system property
     * "zalreto.sdk.baseUrl" or setBaseUrl() points it at a server.
     */
    private static String baseUrl = System.getProperty("zalreto.sdk.baseUrl", "http://127.0.0.1:8090");

    public static String getBaseUrl() {
        return baseUrl;
    }

    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    public static String getConfigUrl() {
        return baseUrl + "/config";
    }

    public static String getTrackUrl() {
        return baseUrl + "/track";
    }
}

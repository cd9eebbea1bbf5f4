/*
 * Holds one lazily built ApiService shared app-wide through static synchronized methods.
 * getService builds it from getBaseUrl, with Gson for bodies and HttpCallAdapterFactory for the
 * HttpCall return type. setBaseUrl swaps the URL and drops the cached service, so the next
 * getService rebuilds against the new URL.
 */
package com.fennevo.live.data.source.http;

import com.common.architecture.http.call.HttpCallAdapterFactory;
import com.fennevo.live.R;
import com.fennevo.live.app.VideoChatApp;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the API service against the server's base URL: the setting R.string.api_base_url, or the
 * URL given to setBaseUrl.
 */
public class ApiClient {

    private static String baseUrl;
    private static ApiService service;

    /**
     * Services already handed out keep the old URL; passing null falls back to the resource URL.
     */
    public static synchronized void setBaseUrl(String url) {
        baseUrl = url;
        service = null;
    }

    public static synchronized ApiService getService() {
        if (service == null) {
            String url = getBaseUrl();
            // Retrofit rejects a base URL that does not end in '/'.
            service = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(new HttpCallAdapterFactory())
                    .build()
                    .create(ApiService.class);
        }
        return service;
    }

    public static synchronized String getBaseUrl() {
        return baseUrl != null ? baseUrl : VideoChatApp.get().getString(R.string.api_base_url);
    }
}

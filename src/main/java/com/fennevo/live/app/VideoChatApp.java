package com.fennevo.live.app;

import android.app.Application;

import com.fennevo.live.R;
import com.zalreto.android.tracking.sdk.core.APCore;

import unnamed.AppContextHolder2;

/**
 * The Application: hands its context to the code that has none and starts the ads SDK.
 */
public class VideoChatApp extends Application {

    private static VideoChatApp instance;

    public static VideoChatApp get() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppContextHolder2.getInstance().init(this);
        APCore.initialize(this, getString(R.string.ad_sdk_app_id), null);
    }
}

package com.fennevo.live.app;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.work.Configuration;

import com.fennevo.live.R;
import com.zalreto.android.tracking.sdk.core.APCore;

import unnamed.ActivityTracker;
import unnamed.AppContextHolder;

/**
 * The Application: hands its context to the code that has none, tracks the activities and starts
 * the ads SDK.
 */
public class VideoChatApp extends Application implements Configuration.Provider {

    private static VideoChatApp instance;

    private final ViewModelStore appViewModelStore = new ViewModelStore();
    private boolean sendEmailMessage;
    private boolean sendBindEmailMessage;

    /** Whether a shop dialog is on screen, so offers don't pop up over it. */
    private boolean showShopDialog;

    public static VideoChatApp get() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppContextHolder.getInstance().init(this);
        ActivityTracker.getInstance().init(this);
        APCore.initialize(this, getString(R.string.ad_sdk_app_id), null);
    }

    /** The view models that live as long as the app (IMViewModel). */
    public ViewModelProvider getAppViewModelProvider() {
        return new ViewModelProvider(appViewModelStore, AppViewModelFactory.getInstance(this));
    }

    public boolean isShowShopDialog() {
        return showShopDialog;
    }

    public void setShowShopDialog(boolean showShopDialog) {
        this.showShopDialog = showShopDialog;
    }

    /** WorkManager starts on demand with this configuration (no startup provider). */
    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }

    /** Whether this run already sent the official "email sign-up reward" message. */
    public boolean hasSendEmailMessage() {
        return sendEmailMessage;
    }

    public void setHasSendEmailMessage(boolean sent) {
        sendEmailMessage = sent;
    }

    /** Whether this run already sent the official "bind your email" message. */
    public boolean hasSendBindEmailMessage() {
        return sendBindEmailMessage;
    }

    public void setHasSendBindEmailMessage(boolean sent) {
        sendBindEmailMessage = sent;
    }
}

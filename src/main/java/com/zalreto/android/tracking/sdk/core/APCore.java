/*
 * Holds the SDK's process-wide static state (session id, app id, application context, init
 * listener, latest raw config) and starts the SDK. initialize stores the context and app id,
 * persists the app id, registers a ConfigFetchListener, asks the config manager to load, then runs
 * the init handler. ConfigFetchListener calls back here to store the config, send a local
 * broadcast and set the init flag, which fires the listener at most once.
 */
package com.zalreto.android.tracking.sdk.core;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.Keep;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zalreto.android.tracking.sdk.core.config.Config;
import com.zalreto.android.tracking.sdk.core.utils.CoreUtils;
import com.zalreto.android.tracking.sdk.core.utils.InitHandler;
import com.zalreto.android.tracking.sdk.core.utils.LogUtils;
import com.zalreto.android.tracking.sdk.core.utils.config.APConfigManager;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.AppContextHolder;
import unnamed.InitListener;
import unnamed.SpStore;

/**
 * <pre>
 * 初始化参数 初始化接口
 * 提供基本的SessionID
 * </pre>
 */
public class APCore {

    /**
     * Generated once when the class loads, so it stays fixed for the process; getSessionId and
     * getSessionUuid both return it.
     */
    public static String sessionId = UUID.randomUUID().toString();
    public static String appId;
    public static InitListener initListener;
    /**
     * Only ever moved from false to true, by getAndSet; nothing here resets it.
     */
    public static AtomicBoolean initSdkState = new AtomicBoolean(false);
    public static Context appContext;

    public static String configData;

    private APCore() {
    }


    /**
     * 获取当前 SessionID，每次进程启动时随机生成
     */
    public static String getSessionId() {
        return sessionId;
    }

    /**
     * 初始化方法
     *
     * @param context Context环境
     * @param appID   注册应用时,平台提供的 appID
     * @param el      初始化成功的回调
     */
    public synchronized static void initialize(Context context, String appID, InitListener el) {

        LogUtils.i("APCore", "apCore init with appID:" + appID);

        // setContext fills appContext only while it is null, so a later initialize with another
        // context keeps the first one.
        setContext(context);
        initListener = el;
        appId = appID;

        SpStore.put(context, "appID", appID);

        // The listener is added before loadConfig so it is in place for the result; each
        // initialize call passes a new ConfigFetchListener.
        APConfigManager.Singleton.getManager(APConfigManager.Singleton.INSTANCE).addListener(new ConfigFetchListener());
        APConfigManager.Singleton.getManager(APConfigManager.Singleton.INSTANCE).loadConfig();

        InitHandler.getInstance().handle();

    }

    public static String getReleaseId() {
        return Config.RELEASE_ID;
    }

    public static String getAppID() {
        return appId;
    }

    /**
     * 获取应用程序环境
     *
     * @return 应用程序环境
     */
    @Keep
    public static Context getContext() {
        // With no stored context, falls back to AppContextHolder; the result is still null if
        // that provider has none.
        if (appContext == null) {
            setContext(null);
        }
        return appContext;
    }

    @Keep
    public static void setContext(Context appContext) {

        // The first non-null value wins; a given context is reduced to its application context,
        // and with null the value comes from AppContextHolder when it has one.
        if (APCore.appContext == null) {
            if (appContext != null) {
                APCore.appContext = appContext.getApplicationContext();
            } else {
                if (AppContextHolder.getInstance().getContext() != null) {
                    try {
                        APCore.appContext = AppContextHolder.getInstance().getContext();
                    } catch (Exception e) {
                        LogUtils.w("APCore", "", e);
                        CoreUtils.handleExceptions(e);
                    }
                }
            }
        }
    }

    /**
     * 获取初始化状态
     *
     * @return 是否初始化成功
     */
    @Keep
    public static AtomicBoolean getInitSdkState() {
        return initSdkState;
    }

    /**
     * 通知是否初始化成功
     */
    public static void notifyInitSuccess() {
        // The first caller sees false, fires the listener and clears it; later calls do nothing,
        // so a listener set by a second initialize after success is never called.
        if (!initSdkState.getAndSet(true)) {
            if (initListener != null) {
                initListener.onSDKInitializeSuccess();
                initListener = null;
            }
        }
    }

    /**
     * Same one-shot logic as notifyInitSuccess, sharing the same flag.
     */
    private static void dispatchInitSuccess() {
        if (!initSdkState.getAndSet(true)) {
            if (initListener != null) {
                initListener.onSDKInitializeSuccess();
                initListener = null;
            }
        }
    }


    /**
     * 获取获取当前session的UUID
     *
     * @return UUID
     */
    public static String getSessionUuid() {
        return sessionId;
    }

    public static String getSdkVersion() {
        return Config.SDK_VERSION;
    }

    public static String getConfigData() {
        return configData;
    }

    public static String setConfigData(String configData) {
        return APCore.configData = configData;
    }

    public static String getConfigLoadAction() {
        String packageName = null;
        try {
            // appContext is read directly without the getContext fallback; if that throws,
            // packageName stays null and the action begins with "null".
            packageName = appContext.getPackageName();
        } catch (Exception e) {
            LogUtils.w("APCore", e.toString());
            CoreUtils.handleExceptions(e);
        }
        // No separator is added: package "app.pkg" gives
        // "app.pkgcom.zalreto.android.tracking.sdk.core.CONFIG_LOAD_RESULT".
        return packageName + "com.zalreto.android.tracking.sdk.core.CONFIG_LOAD_RESULT";
    }

    public static void broadcastConfigCache(boolean isCached) {
        // Receivers must register for this same action string; configCache is true when sent for a
        // ready cache and false after a fresh fetch.
        Intent intent = new Intent(getConfigLoadAction());
        intent.putExtra("configCache", isCached);
        // 发送广播
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);

    }

    private static void sendConfigLoadResult(boolean isCached) {
        Intent intent = new Intent(getConfigLoadAction());
        intent.putExtra("configCache", isCached);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    public static APDeviceParamsController getDeviceParamsController() {
        return deviceParamsController;
    }

    public static void setDeviceParamsController(APDeviceParamsController deviceParamsController) {
        APCore.deviceParamsController = deviceParamsController;
    }

    /**
     * Null until setDeviceParamsController is called; no default is supplied here.
     */
    public static APDeviceParamsController deviceParamsController;


    /**
     * 执行初始化处理器
     */
    private static void runInitHandler() {
        InitHandler.getInstance().handle();
    }

    /**
     * 注册config 监听并开始拉取config
     */
    private static void registerConfigListener() {
        // Same register-then-load order as in initialize.
        APConfigManager.Singleton.getManager(APConfigManager.Singleton.INSTANCE).addListener(new ConfigFetchListener());
        APConfigManager.Singleton.getManager(APConfigManager.Singleton.INSTANCE).loadConfig();
    }

}

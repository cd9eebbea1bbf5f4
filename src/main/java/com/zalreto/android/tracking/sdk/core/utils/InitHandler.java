/*
 * handle() sets a flag atomically and then starts a background thread named "ap_init". That thread
 * fills the gaid first and the oaid second, storing each only when it is non-empty or when a
 * provider reports success. Nothing is returned to the caller; the results only appear in SpStore,
 * possibly after handle() has returned.
 */
package com.zalreto.android.tracking.sdk.core.utils;

import android.content.Context;

import com.zalreto.android.tracking.sdk.core.APCore;
import com.zalreto.android.tracking.sdk.core.APDeviceParamsController;

import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.AdIdentifierHelper;
import unnamed.HeyTapOaidProvider;
import unnamed.IdCallback;
import unnamed.OaidHelper;
import unnamed.ResultListener;
import unnamed.SpStore;

/**
 * Init-time work of the SDK: reads the device's advertising ids once per process, off the main
 * thread, as far as the APDeviceParamsController allows, and keeps them in SpStore ("gaid",
 * "oaid"). A controller's own non-empty id is taken instead of reading the device's.
 */
public class InitHandler {
    /**
     * The instance is created eagerly when the class loads, so getInstance never returns null.
     */
    private static final InitHandler instance = new InitHandler();
    private final AtomicBoolean handled = new AtomicBoolean(false);

    public static InitHandler getInstance() {
        return instance;
    }

    public void handle() {
        // getAndSet lets only the first caller go on, even when calls are concurrent. Later calls
        // return at once, even if the first run stored nothing.
        if (handled.getAndSet(true)) {
            return;
        }
        // The context and controller are read on the calling thread and captured by the worker.
        final Context context = APCore.getContext();
        final APDeviceParamsController controller = APCore.getDeviceParamsController();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A null controller places no limits, so both ids are attempted.
                if (controller == null || controller.canUseGaid()) {
                    String gaid = controller != null ? controller.getGaid() : null;
                    if (CoreUtils.isEmpty(gaid)) {
                        try {
                            gaid = AdIdentifierHelper.getAdvertisingIdInfo(context).id;
                        } catch (Exception e) {
                            LogUtils.i("InitHandler", "no advertising id: " + e);
                        }
                    }
                    if (CoreUtils.isNotEmpty(gaid)) {
                        SpStore.put(context, "gaid", gaid);
                    }
                }
                if (controller == null || controller.canUseOaid()) {
                    String oaid = controller != null ? controller.getOaid() : null;
                    if (CoreUtils.isNotEmpty(oaid)) {
                        SpStore.put(context, "oaid", oaid);
                        // This return ends the whole run, which skips nothing because the oaid is
                        // the last step.
                        return;
                    }
                    // The providers are tried in order, and only the first one that is active is
                    // asked. Its answer arrives through the callback, possibly later and on
                    // another thread.
                    for (ResultListener provider : new ResultListener[]{new OaidHelper(context), new HeyTapOaidProvider(context)}) {
                        if (provider.isActive()) {
                            provider.deliver(new IdCallback() {
                                @Override
                                public void onSuccess(String id) {
                                    SpStore.put(context, "oaid", id);
                                }

                                @Override
                                public void onUnsupported() {
                                    LogUtils.i("InitHandler", "oaid unsupported");
                                }

                                @Override
                                public void onFailure(Exception e) {
                                    LogUtils.i("InitHandler", "no oaid: " + e);
                                }
                            });
                            // The search stops at the first active provider even if its callback
                            // later fails. When no provider is active, no oaid is stored.
                            return;
                        }
                    }
                }
            }
        }, "ap_init").start();
    }
}

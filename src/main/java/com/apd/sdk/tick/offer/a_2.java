/*
 * Runs one offer job's pull cycle. pull sends a GET to /pull_config with the job's key and
 * forwards each HTTP callback stage to a PullConfigHandler that is given this job as its callback.
 * onConfigLoaded and onConfigFailed each hand the job back to the scheduler with a delay in
 * seconds, so each result leads to the next pull.
 */
package com.apd.sdk.tick.offer;

import android.net.Uri;

import com.ap.android.trunk.core.bridge.VolleyListener;
import com.apd.sdk.tick.common.PConfig;
import com.zalreto.android.tracking.sdk.core.config.Config;

import java.nio.charset.StandardCharsets;

import unnamed.ApHttpHelper;
import unnamed.HttpCallback;
import unnamed.PullConfigCallback;
import unnamed.PullConfigHandler;

/**
 * One offer job: pulls its pull config from the ads server and asks the scheduler to run it again
 * after the interval the server gave (or its retry interval when none came).
 */
public class a_2 implements PullConfigCallback {
    public final OfferConfig config;
    public final OfferScheduler scheduler;
    /**
     * The most recent config that loaded; stays null until a pull succeeds.
     */
    public PConfig loaded;

    public a_2(OfferConfig config, OfferScheduler scheduler) {
        this.config = config;
        this.scheduler = scheduler;
    }

    public void pull() {
        // appendQueryParameter encodes the key, so a key with spaces or '&' still arrives as a
        // single parameter.
        String url = Uri.parse(Config.getBaseUrl() + "/pull_config").buildUpon()
                .appendQueryParameter("key", config.key).build().toString();
        final VolleyListener listener = new PullConfigHandler(config.key, this);
        ApHttpHelper.getUrl(url, new HttpCallback() {
            @Override
            public void before() {
                listener.before();
            }

            @Override
            public void success(byte[] data) {
                // The raw body bytes are decoded as UTF-8 before the text listener sees them.
                listener.success(new String(data, StandardCharsets.UTF_8));
            }

            @Override
            public void fail(int code, String msg) {
                // The handler gets the status and message joined by a space, for example "500
                // Server Error".
                listener.error(code + " " + msg);
            }

            @Override
            public void after() {
                listener.after();
            }
        });
    }

    @Override
    public void onConfigLoaded(PConfig pConfig) {
        loaded = pConfig;
        // A positive server interval wins; 0 or a negative value falls back to the job's retry
        // interval, which is 60 seconds by default.
        scheduler.schedule(this, pConfig.getNextInterval() > 0 ? pConfig.getNextInterval() : config.retryInterval);
    }

    @Override
    public void onConfigFailed(int nextInterval) {
        scheduler.schedule(this, nextInterval > 0 ? nextInterval : config.retryInterval);
    }
}

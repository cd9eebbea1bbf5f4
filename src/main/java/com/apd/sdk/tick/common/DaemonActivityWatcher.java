/*
 * Counts the app's started activities through the lifecycle callbacks; isForeground is true while
 * the count is above zero. One shared instance holds the count, and it counts only once it is
 * registered with the Application.
 */
package com.apd.sdk.tick.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Watches the app's activities: the app is in the foreground while one of them is started.
 */
public class DaemonActivityWatcher implements Application.ActivityLifecycleCallbacks {
    private static final DaemonActivityWatcher instance = new DaemonActivityWatcher();
    /**
     * Goes up on each start and down on each stop, so two visible activities give 2.
     */
    private int started;

    public static DaemonActivityWatcher getInstance() {
        return instance;
    }

    public boolean isForeground() {
        return started > 0;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        started++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Clamped at zero, so a stop without a matching start, such as for an activity started
        // before registration, cannot drive the count negative and make a later start read as
        // background.
        started = Math.max(0, started - 1);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}

package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/**
 * Follows whether the app is in the foreground from the activity lifecycle while started, and
 * reports each change. When no activity is started any more, a focused view still counts as
 * foreground.
 */
public abstract class AbstractVisibilityTracker implements Application.ActivityLifecycleCallbacks {

    private Application application;
    private int startedActivities;
    private boolean foreground;

    public abstract void notifyVisibilityChanged(boolean active);

    public boolean hasFocusedView() {
        return false;
    }

    /**
     * Registers on the application's activity lifecycle and reports the current state.
     */
    public void start() {
        Context context = AppContextHolder.getInstance().getContext();
        if (application == null && context instanceof Application) {
            application = (Application) context;
            application.registerActivityLifecycleCallbacks(this);
        }
        foreground = startedActivities > 0 || hasFocusedView();
        notifyVisibilityChanged(foreground);
    }

    public void stop() {
        if (application != null) {
            application.unregisterActivityLifecycleCallbacks(this);
            application = null;
        }
        startedActivities = 0;
    }

    private void update(boolean isForeground) {
        if (foreground != isForeground) {
            foreground = isForeground;
            notifyVisibilityChanged(isForeground);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivities++;
        update(true);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivities = Math.max(0, startedActivities - 1);
        update(startedActivities > 0 || hasFocusedView());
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

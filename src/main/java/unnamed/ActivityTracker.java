package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.Stack;

/**
 * Keeps the app's living activities, oldest first, and how many of them are started: the app is in
 * the foreground while at least one is. Started by the Application.
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    private static final ActivityTracker instance = new ActivityTracker();

    private final Stack<Activity> activityStack = new Stack<>();
    private int startedCount;

    public static ActivityTracker getInstance() {
        return instance;
    }

    /** Starts tracking the activities of this application, from none. */
    public void init(Application application) {
        activityStack.clear();
        startedCount = 0;
        application.registerActivityLifecycleCallbacks(this);
    }

    public Stack<Activity> getActivityStack() {
        return activityStack;
    }

    /** Finishes every living activity (each leaves the stack when it is destroyed). */
    public void finishAllActivity() {
        for (Activity activity : new java.util.ArrayList<>(activityStack)) {
            activity.finish();
        }
    }

    public boolean isAppForeground() {
        return startedCount > 0;
    }

    /** The newest living activity, or null. */
    public Activity getTopActivity() {
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activityStack.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount = Math.max(0, startedCount - 1);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activityStack.remove(activity);
    }
}

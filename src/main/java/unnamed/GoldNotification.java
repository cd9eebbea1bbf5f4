/*
 * Shows a floating notice for a gold reward with a title, content and a "+amount" line, and keeps
 * it over whichever activity comes to the front. build sets up an instance that holds its context
 * weakly and listens for its own dismissal; createNotificationView registers the object for
 * activity lifecycle callbacks, onActivityResumed moves the view into the resumed activity's
 * window, and onDismiss unregisters it again.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fennevo.live.R;
import com.fennevo.live.app.VideoChatApp;
import com.fennevo.live.push.inapp.FloatNotificationView;

import java.lang.ref.WeakReference;

/**
 * 金币提示
 */
public class GoldNotification extends BaseFloatNotification implements Dismissable, Application.ActivityLifecycleCallbacks {

    public static final String TAG = GoldNotification.class.getSimpleName();

    public String gold;

    /**
     * Construction runs under the class lock; the object is its own dismiss listener so the
     * lifecycle callbacks added while it is shown are removed on dismissal, and 5000 is passed as
     * the display duration.
     */
    public static GoldNotification build(Context context, String gold) {
        synchronized (GoldNotification.class) {
            GoldNotification notification = new GoldNotification();
            notification.contextRef = new WeakReference<>(context);
            notification.gold = gold;
            notification.setOnDismissListener(notification);
            notification.setDurationTime(5000);
            return notification;
        }
    }

    @Override
    public FloatNotificationView createNotificationView() {
        // Inflated with no parent; title and content come from the base class, and a gold of "20"
        // is shown as "+20".
        FloatNotificationView view = (FloatNotificationView) LayoutInflater.from(contextRef.get())
                .inflate(R.layout.layout_gold_notification_view, null, false);
        ((TextView) view.findViewById(R.id.tv_title)).setText(title);
        ((TextView) view.findViewById(R.id.tv_content)).setText(content);
        ((TextView) view.findViewById(R.id.tv_gold)).setText("+" + gold);
        // Registering only once a view exists ties the callbacks to the time the notice is on
        // screen; onDismiss removes them.
        VideoChatApp.get().registerActivityLifecycleCallbacks(this);

        return view;
    }

    @Override
    public void onDismiss(boolean autoDismiss) {
        VideoChatApp.get().unregisterActivityLifecycleCallbacks(this);
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    @Override
    public void showNotification() {
        super.showNotification();
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {

    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        try {
            final WindowManager wm = activity.getWindowManager();
            final FloatNotificationView view = getNotificationViewHolder().getRootView();
            // When the view is attached through a window manager other than the resumed
            // activity's, it is detached and shown again in that activity with the saved
            // showParams; a view already in this window is left alone, and with no view nothing
            // happens.
            if (view != null && (getNotificationViewHolder().getWindowManager() != wm)) {
                getNotificationViewHolder().removeAttachedView();
                getNotificationViewHolder().show(activity, view, showParams, false, false);
            }
        } catch (Exception e) {
            // Failures while moving the view are logged, not thrown, so the activity's resume goes
            // on.
            LogUtil.e(TAG, e);
        }
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {

    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {

    }
}

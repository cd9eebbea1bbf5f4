package unnamed;

import android.app.Activity;
import android.view.WindowManager;

import com.fennevo.live.push.inapp.FloatNotificationView;

/**
 * Holds a floating notification's view and the window it is attached to.
 */
public class NotificationViewHolder {

    private FloatNotificationView rootView;
    private WindowManager windowManager;
    private boolean attached;

    /**
     * Attaches the view to the activity's window. The first flag fades it in, the second puts it
     * above the others (at the top of the window instead of where the parameters place it).
     */
    public void show(Activity activity, FloatNotificationView view, WindowManager.LayoutParams params, boolean animate, boolean onTop) {
        windowManager = activity.getWindowManager();
        rootView = view;
        if (onTop) {
            params.gravity = android.view.Gravity.TOP;
        }
        if (animate) {
            view.setAlpha(0f);
            view.animate().alpha(1f).setDuration(200).start();
        }
        windowManager.addView(view, params);
        attached = true;
    }

    public FloatNotificationView getRootView() {
        return rootView;
    }

    public WindowManager getWindowManager() {
        return windowManager;
    }

    /**
     * Takes the view out of its window but keeps it, to be shown again elsewhere.
     */
    public void removeAttachedView() {
        if (attached) {
            windowManager.removeViewImmediate(rootView);
            attached = false;
        }
        windowManager = null;
    }

    private Dismissable onCancelListener;

    /** Told once when the shown view is taken away for good: true when it went without animation (timed out). */
    void setOnCancelListener(Dismissable listener) {
        onCancelListener = listener;
    }

    /**
     * Takes the view away for good, and tells the notification.
     */
    public void cancel(boolean animate) {
        boolean shown = rootView != null;
        removeAttachedView();
        rootView = null;
        if (shown && onCancelListener != null) {
            onCancelListener.onDismiss(!animate);
        }
    }
}

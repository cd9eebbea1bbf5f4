package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.fennevo.live.push.inapp.FloatNotificationView;
import com.fennevo.live.push.inapp.Priority;

import java.lang.ref.WeakReference;

/**
 * Base of the in-app floating notifications: a view made by the subclass, shown at the top of the
 * activity it was built with, taken away after its duration (if one is set), by dismiss() or by
 * its view holder's cancel, with the dismiss listener told which.
 */
public abstract class BaseFloatNotification {

    protected WeakReference<Context> contextRef;
    protected String title;
    protected String content;
    protected WindowManager.LayoutParams showParams = createShowParams();

    private final NotificationViewHolder notificationViewHolder = new NotificationViewHolder();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable autoDismiss = () -> dismiss(true);
    private long durationTime;
    private Priority priority = Priority.NORMAL;

    public abstract FloatNotificationView createNotificationView();

    public void setOnDismissListener(Dismissable onDismissListener) {
        notificationViewHolder.setOnCancelListener(onDismissListener);
    }

    public void setDurationTime(long durationTime) {
        this.durationTime = durationTime;
    }

    public void setPriority(Priority priority) {
        this.priority = priority;
    }

    /** A HIGH notification rings unless the phone is set to silent or vibrate. */
    public boolean isShouldPlaySound() {
        Context context = contextRef == null ? null : contextRef.get();
        if (priority != Priority.HIGH || context == null) {
            return false;
        }
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audioManager == null || audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
    }

    public NotificationViewHolder getNotificationViewHolder() {
        return notificationViewHolder;
    }

    /**
     * Shows the notification in the activity it was built with; without a live activity nothing
     * shows.
     */
    public void showNotification() {
        Context context = contextRef == null ? null : contextRef.get();
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        notificationViewHolder.show((Activity) context, createNotificationView(), showParams, false, true);
        if (durationTime > 0) {
            handler.postDelayed(autoDismiss, durationTime);
        }
    }

    public void dismiss() {
        dismiss(false);
    }

    /** The view holder tells the dismiss listener, also when the view is cancelled through it. */
    private void dismiss(boolean auto) {
        handler.removeCallbacks(autoDismiss);
        notificationViewHolder.cancel(!auto);
    }

    private static WindowManager.LayoutParams createShowParams() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        params.format = PixelFormat.TRANSLUCENT;
        params.gravity = Gravity.TOP;
        return params;
    }
}

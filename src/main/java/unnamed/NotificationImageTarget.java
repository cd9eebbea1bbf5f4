package unnamed;

import android.app.Notification;
import android.content.Context;
import android.widget.RemoteViews;

import com.bumptech.glide.request.target.NotificationTarget;

/**
 * Glide's NotificationTarget under the app's name: sets the loaded bitmap on a view of the
 * notification's RemoteViews and posts the notification again under its id.
 */
public class NotificationImageTarget extends NotificationTarget {

    public NotificationImageTarget(Context context, int viewId, RemoteViews remoteViews, Notification notification, int notificationId) {
        super(context, viewId, remoteViews, notification, notificationId);
    }
}

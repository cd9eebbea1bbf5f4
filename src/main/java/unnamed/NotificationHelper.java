/*
 * Posts a high-priority notification for an offline push and remembers its id so
 * cancelPushNotification can take all of them down later. The tap target is a broadcast
 * PendingIntent whose extras hold a NotificationMsgInfo built from the arguments.
 */
package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.fennevo.live.R;
import com.fennevo.live.app.VideoChatApp;
import com.fennevo.live.module.notification.NotificationMsgInfo;
import com.fennevo.live.module.notification.receiver.BackgroundNotifyReceiver;

import java.util.ArrayList;
import java.util.List;

/**
 * Posts the push notifications (offline and alarm pushes); tapping one broadcasts
 * ACTION_CLICK_NOTIFICATION with the push as extra "data" to BackgroundNotifyReceiver.
 */
public class NotificationHelper {

    private static final String CHANNEL_ID = "push_notification_channel";

    /**
     * Static and unsynchronized, so it is shared by both methods; a reposted id is added again.
     */
    private static final List<Integer> notificationIds = new ArrayList<>();

    public static void showOfflineNotification(String content, int index, int id, String action, boolean isFriend, boolean isAnchor) {
        Context context = VideoChatApp.get();
        NotificationMsgInfo msgInfo = new NotificationMsgInfo(id, content, action, isFriend, isAnchor);
        msgInfo.setIndex(index);

        Intent intent = new Intent(context, BackgroundNotifyReceiver.class);
        intent.setAction("ACTION_CLICK_NOTIFICATION");
        intent.putExtra("data", msgInfo);
        // The id as request code keeps one PendingIntent per id; FLAG_UPDATE_CURRENT swaps in the
        // new extras when that id is posted again, so a tap carries the latest data.
        PendingIntent contentIntent = PendingIntent.getBroadcast(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        // Channels exist only from API 26; creating one that already exists changes nothing but
        // its name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.notify_small_icon)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(content)
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH);
        notificationIds.add(id);
        // Posting under an id already shown replaces that notification instead of adding a second
        // one.
        manager.notify(id, builder.build());
    }

    /** Cancels every push notification posted here. */
    public static void cancelPushNotification() {
        NotificationManagerCompat manager = NotificationManagerCompat.from(VideoChatApp.get());
        for (Integer id : notificationIds) {
            manager.cancel(id);
        }
        // Cleared after the loop so the same ids are not cancelled again on the next call.
        notificationIds.clear();
    }
}

package unnamed;

import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import com.fennevo.live.app.VideoChatApp;
import com.fennevo.live.module.notification.NotificationMsgInfo;

/**
 * Decides whether an alarm push is shown as a notification: only while the app is in the
 * background, with notifications allowed and a text to show.
 */
public class NotificationJudge {

    public static void judgeAppNotification(NotificationMsgInfo msgInfo) {
        if (ActivityTracker.getInstance().isAppForeground()
                || !NotificationManagerCompat.from(VideoChatApp.get()).areNotificationsEnabled()
                || TextUtils.isEmpty(msgInfo.getContent())) {
            return;
        }
        NotificationHelper.showOfflineNotification(msgInfo.getContent(), msgInfo.getIndex(), msgInfo.getId(),
                msgInfo.getAction(), msgInfo.isFriend(), msgInfo.isAnchor());
        EventTracker.clientPushShowEvent("2", msgInfo.getIndex(), msgInfo.getId());
    }
}

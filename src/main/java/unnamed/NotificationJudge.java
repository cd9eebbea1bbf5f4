package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import com.android.im.model.IMUser;
import com.android.im.model.message.ChatDirection;
import com.android.im.model.message.ChatStatus;
import com.android.im.model.message.ChatType;
import com.android.im.model.newmsg.IMMessage;
import com.fennevo.live.R;
import com.fennevo.live.app.VideoChatApp;
import com.fennevo.live.module.notification.NotificationMsgInfo;
import com.fennevo.live.module.notification.receiver.NotificationMsgReceiver;

import java.util.Collections;

/**
 * Decides whether an alarm push is shown as a notification: only while the app is in the
 * background, with notifications allowed and a text to show.
 */
public class NotificationJudge {

    /**
     * Schedules a notification for each text message received while the app is in the background
     * (registered by IMViewModel.connectIM): the offline notification work while no activity lives,
     * else the push alarm, both at once and under the sender's uid as id.
     */
    public static final MessageHandler imMessageHandler = new MessageHandler() {
        @Override
        public void onMessageReceived(IMMessage message) {
            if (message.direction != ChatDirection.RECV || message.msgType != ChatType.TEXT
                    || ActivityTracker.getInstance().isAppForeground()) {
                return;
            }
            Context context = VideoChatApp.get();
            NotificationMsgInfo msgInfo = new NotificationMsgInfo((int) message.fromId,
                    context.getString(R.string.notify_im_message, message.fromNick, message.content), null);
            if (ActivityTracker.getInstance().getActivityStack().isEmpty()) {
                RepeatTaskManager.getInstance().setRepeatTask(Collections.singletonList(msgInfo), 0);
                RepeatTaskManager.getInstance().repeatPushTask(false);
                return;
            }
            Intent intent = new Intent(context, NotificationMsgReceiver.class).setAction("ALARM_PUSH_ACTION")
                    .putExtra("push_msg_info", msgInfo);
            ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP,
                    System.currentTimeMillis(), PendingIntent.getBroadcast(context, msgInfo.getId(), intent,
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }

        @Override
        public void onMessageSending(IMMessage message, IMUser toUser) {
        }

        @Override
        public void onMessageStatusChanged(String msgId, long seqId, ChatStatus status) {
        }
    };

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

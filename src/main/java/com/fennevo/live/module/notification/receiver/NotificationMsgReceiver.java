/*
 * Receives the alarm-scheduled push. An intent with action ALARM_PUSH_ACTION and a message in the
 * "push_msg_info" extra is first reported as sent and then passed to
 * NotificationJudge.judgeAppNotification. Other actions and a missing extra are ignored.
 */
package com.fennevo.live.module.notification.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fennevo.live.module.notification.NotificationMsgInfo;

import unnamed.ActivityTracker;
import unnamed.ErrorLogger;
import unnamed.EventTracker;
import unnamed.NotificationJudge;

/**
 * <pre>
 *     desc   : 接收 AlarmManager 推送的广播
 * </pre>
 */
public class NotificationMsgReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("ALARM_PUSH_ACTION".equals(intent.getAction())) {
            NotificationMsgInfo msgInfo = (NotificationMsgInfo) intent.getSerializableExtra("push_msg_info");
            if (msgInfo == null) {
                return;
            }
            ErrorLogger.i("Notification", "AlarmManager Receive");

            // The send event's source is "1" when the app is in the foreground at receipt and "2"
            // otherwise, and it carries the message's index and id.
            EventTracker.clientPushSendEvent(ActivityTracker.getInstance().isAppForeground() ? "1" : "2", msgInfo.getIndex(), msgInfo.getId());
            NotificationJudge.judgeAppNotification(msgInfo);
        }
    }
}

/*
 * Handles taps on a shown notification. It processes only intents with action
 * ACTION_CLICK_NOTIFICATION that carry a message in the "data" extra. The message's action, with
 * any uid already appended by getAction, is dispatched through the push action handler with the
 * application context. The push notification is then cancelled and a click event with source "2"
 * is reported.
 */
package com.fennevo.live.module.notification.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fennevo.live.app.VideoChatApp;
import com.fennevo.live.module.notification.NotificationMsgInfo;

import unnamed.EventTracker;
import unnamed.NotificationHelper;
import unnamed.PushActionHandler;

/**
 * <pre>
 *     desc   : 接收通知点击的广播
 * </pre>
 */
public class BackgroundNotifyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("ACTION_CLICK_NOTIFICATION".equals(intent.getAction())) {
            NotificationMsgInfo msgInfo = (NotificationMsgInfo) intent.getSerializableExtra("data");
            if (msgInfo == null) {
                return;
            }

            PushActionHandler.get().handleMessage(VideoChatApp.get(), msgInfo.getAction());
            NotificationHelper.cancelPushNotification();
            EventTracker.clientPushClickEvent("2", msgInfo.getIndex(), msgInfo.getId());
        }
    }
}

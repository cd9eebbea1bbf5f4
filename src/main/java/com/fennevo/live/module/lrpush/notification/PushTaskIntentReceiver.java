package com.fennevo.live.module.lrpush.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.PushNotificationHelper;

/**
 * Taps on the push notifications of PushNotificationHelper: answering or ending the simulated call
 * stops its ring and removes it (id in "bundle_data"); answering and tapping a notification open
 * the app with the notification's extras.
 */
public class PushTaskIntentReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("ACTION_CALL_NOTIFICATION".equals(action) || "ACTION_CLOSE_NOTIFICATION".equals(action)) {
            PushNotificationHelper.stopRing(intent.getIntExtra("bundle_data", 1138));
        }
        if ("ACTION_CLOSE_NOTIFICATION".equals(action)) {
            return;
        }
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            launch.putExtras(intent);
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launch);
        }
    }
}

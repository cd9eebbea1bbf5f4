/*
 * Runs as a WorkManager task that turns its input data into an offline notification. doWork reads
 * the message fields, reports a send event with source "0" and passes the fields to
 * showOfflineNotification. That method shows the notification only when the tracked activity stack
 * is empty. The worker returns success on every run, so a skipped notification is not retried.
 */
package com.fennevo.live.module.notification.work;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import unnamed.ActivityTracker;
import unnamed.ErrorLogger;
import unnamed.EventTracker;
import unnamed.NotificationHelper;
import unnamed.RepeatTaskManager;

public class OfflineNotificationWorker extends Worker {
    public OfflineNotificationWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    public void showOfflineNotification(String content, boolean isLast, int index, int id, String action, boolean isFriend, boolean isAnchor) {
        // A non-empty activity stack ends the call here, before the repeat check, so neither the
        // notification nor the repeat task happens.
        if (ActivityTracker.getInstance().getActivityStack().size() > 0) {
            return;
        }
        // 判断是否触发重复推送任务
        if (RepeatTaskManager.getInstance().isRepeatTask() && isLast) {
            RepeatTaskManager.getInstance().repeatPushTask(true);
            ErrorLogger.i("NotificationManager", "repeatPushTask");
        }
        if (TextUtils.isEmpty(content)) {
            return;
        }
        NotificationHelper.showOfflineNotification(content, index, id, action, isFriend, isAnchor);
        EventTracker.clientPushShowEvent("0", index, id);
    }

    @NonNull
    @Override
    public Result doWork() {
        Data data = getInputData();
        // Content comes from the "title" key. Missing booleans default to false and missing ints
        // to 0.
        String content = data.getString("title");
        boolean isLast = data.getBoolean("last", false);
        int index = data.getInt("index", 0);
        int id = data.getInt("id", 0);
        String action = data.getString("action");
        boolean isFriend = data.getBoolean("friend", false);
        boolean isAnchor = data.getBoolean("anchor", false);

        EventTracker.clientPushSendEvent("0", index, id);
        showOfflineNotification(content, isLast, index, id, action, isFriend, isAnchor);
        return Result.success();
    }
}

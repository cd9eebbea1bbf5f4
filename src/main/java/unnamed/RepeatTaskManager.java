/*
 * setRepeatTask stores one shared list of messages and an interval, and repeatPushTask later turns
 * that list into a batch of WorkManager one-time requests for OfflineNotificationWorker. Each
 * request carries its message's fields as input data. The i-th request, counted from zero, is
 * delayed by interval × (i + 1). With repeat true, only the last request gets last=true.
 * setRepeatTask must come first; with an empty list nothing is enqueued.
 */
package unnamed;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.fennevo.live.app.VideoChatApp;
import com.fennevo.live.module.notification.NotificationMsgInfo;
import com.fennevo.live.module.notification.work.OfflineNotificationWorker;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Schedules the offline notifications: one OfflineNotificationWorker a message, the n-th after n
 * intervals. When the batch repeats, its last work carries "last" and re-arms the batch.
 */
public class RepeatTaskManager {

    /**
     * Every request in the batch gets this tag, so WorkManager can look up or cancel the batch as
     * a group.
     */
    public static final String WORK_TAG = "offline_notification";

    private static final RepeatTaskManager instance = new RepeatTaskManager();

    private final List<NotificationMsgInfo> messages = new ArrayList<>();
    private long intervalMillis;

    public static RepeatTaskManager getInstance() {
        return instance;
    }

    /** The messages of the repeat task and the time between two of them. */
    public void setRepeatTask(List<NotificationMsgInfo> messages, long intervalMillis) {
        // The elements are copied into this list, so later changes to the caller's list do not
        // change what gets scheduled.
        this.messages.clear();
        this.messages.addAll(messages);
        this.intervalMillis = intervalMillis;
    }

    /**
     * True once setRepeatTask was given at least one message.
     */
    public boolean isRepeatTask() {
        return !messages.isEmpty();
    }

    public void repeatPushTask(boolean repeat) {
        List<OneTimeWorkRequest> requests = new ArrayList<>();
        for (int i = 0; i < messages.size(); i++) {
            NotificationMsgInfo msg = messages.get(i);
            // For three messages with repeat true, only the message at index 2 gets last=true;
            // with repeat false, none does.
            Data data = new Data.Builder()
                    .putString("title", msg.getContent())
                    .putBoolean("last", repeat && i == messages.size() - 1)
                    .putInt("index", msg.getIndex())
                    .putInt("id", msg.getId())
                    .putString("action", msg.getAction())
                    .putBoolean("friend", msg.isFriend())
                    .putBoolean("anchor", msg.isAnchor())
                    .build();
            // Delays all count from now rather than from the previous work: with a 60000 ms
            // interval, three requests run after 60000, 120000 and 180000 ms.
            requests.add(new OneTimeWorkRequest.Builder(OfflineNotificationWorker.class)
                    .setInputData(data)
                    .setInitialDelay(intervalMillis * (i + 1), TimeUnit.MILLISECONDS)
                    .addTag(WORK_TAG)
                    .build());
        }
        if (!requests.isEmpty()) {
            WorkManager.getInstance(VideoChatApp.get()).enqueue(requests);
        }
    }
}

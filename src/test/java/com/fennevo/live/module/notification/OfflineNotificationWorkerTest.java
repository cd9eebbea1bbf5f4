/*
 * Exercises OfflineNotificationWorker, which in these tests shows a push from its input data when
 * no activity is alive and, on the last push of a series, enqueues the repeat tasks again. setUp
 * installs a WorkManager whose executors run on the calling thread, so work finishes inside
 * enqueue, and clears the repeat tasks. events() turns the analytics log into "name source index
 * id" lines; this worker logs source 0. With an activity alive only the send event is logged and
 * nothing is enqueued; otherwise the notification is shown, and a last push enqueues one tagged
 * work per repeat task.
 */
package com.fennevo.live.module.notification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import androidx.work.Configuration;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.fennevo.live.module.main.MainWithOpenAnimatorActivity;
import com.fennevo.live.module.notification.work.OfflineNotificationWorker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import standin.AnalyticsHost;
import standin.ApiServer;
import standin.ImServer;
import unnamed.ImClientManager;
import unnamed.PushNotificationHelperTest;
import unnamed.RepeatTaskManager;

@RunWith(RobolectricTestRunner.class)
public class OfflineNotificationWorkerTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private ShadowNotificationManager notifications;
    private WorkManager workManager;

    @Before
    public void setUp() {
        AnalyticsHost.events().clear();
        notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // WorkManager with its work run at once on the calling thread, in an in-memory database
        Executor now = Runnable::run;
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app, new Configuration.Builder().setExecutor(now)
                .setTaskExecutor(now).build(), new WorkManagerTaskExecutor(now), true));
        workManager = WorkManager.getInstance(app);
        // Clears repeat tasks so none carry over from an earlier test.
        RepeatTaskManager.getInstance().setRepeatTask(List.of(), 0);
    }

    private WorkInfo.State run(Data data) throws Exception {
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(OfflineNotificationWorker.class).setInputData(data).build();
        // With the immediate executors the work is done when enqueue returns; idling runs what it
        // posted to the main looper.
        workManager.enqueue(request);
        ShadowLooper.idleMainLooper();
        return workManager.getWorkInfoById(request.getId()).get().getState();
    }

    private static Data.Builder push(String title, boolean last) {
        // Index 2 and id 11 are what events() reports for these pushes.
        return new Data.Builder().putString("title", title).putBoolean("last", last).putInt("index", 2)
                .putInt("id", 11).putString("action", "yumy://yumy.live/fairy_board");
    }

    private static List<String> events() {
        List<String> names = new ArrayList<>();
        for (AnalyticsHost.Event event : AnalyticsHost.events()) {
            if (event.name.startsWith("client_push")) names.add(event.name + " " + event.params.getString("source") + " " + event.params.getLong("index")
                    + " " + event.params.getLong("id"));
        }
        return names;
    }

    private List<WorkInfo> rearmed() throws Exception {
        // Works with RepeatTaskManager's tag are the re-enqueued repeat tasks.
        return workManager.getWorkInfosByTag(RepeatTaskManager.WORK_TAG).get();
    }

    @Test
    public void aMessageWhileNoActivityLivesComesByTheOfflineWorkAndItsTapOpensTheApp() throws Exception {
        ApiServer api = new ApiServer();
        ImServer im = new ImServer();
        try {
            ActivityController<MainWithOpenAnimatorActivity> main = PushNotificationHelperTest.startApp(api, 5).pause().stop();
            NotificationReceiversTest.connectIm(api, im);
            // Destroyed after IM connects, so the message arrives with no activity alive and the
            // worker shows it.
            main.destroy();
            NotificationReceiversTest.receiveMessage(im, "hello", () -> notifications.size() == 1);

            Notification notification = notifications.getNotification(9);
            assertEquals("Nine: hello", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
            assertEquals(List.of("client_push_send 0 0 9", "client_push_show 0 0 9"), events());
            notification.contentIntent.send();
            ShadowLooper.idleMainLooper();
            assertEquals(MainWithOpenAnimatorActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        } finally {
            ImClientManager.getInstance().close();
            im.stop();
            api.stop();
        }
    }

    @Test
    public void theLastPushReArmsTheRepeatTaskEvenWithoutATitle() throws Exception {
        NotificationMsgInfo first = new NotificationMsgInfo(1, "one", "yumy://a");
        NotificationMsgInfo second = new NotificationMsgInfo(2, "two", "yumy://b");
        // Two tasks with an interval of 3,600,000 ms, one hour.
        RepeatTaskManager.getInstance().setRepeatTask(List.of(first, second), 3_600_000);

        // A push that isn't last enqueues nothing.
        run(push("not last", false).build());
        assertEquals(0, rearmed().size());

        // A last push without a title still succeeds, shows one notification and enqueues one work
        // per task.
        assertEquals(WorkInfo.State.SUCCEEDED, run(push(null, true).build()));
        assertEquals(1, notifications.size());
        List<WorkInfo> rearmed = rearmed();
        assertEquals(2, rearmed.size());
        assertEquals(WorkInfo.State.ENQUEUED, rearmed.get(0).getState());
        assertEquals(List.of("client_push_send 0 2 11", "client_push_show 0 2 11", "client_push_send 0 2 11"), events());
    }

    @Test
    public void nothingIsShownOrReArmedWhileAnActivityLives() throws Exception {
        RepeatTaskManager.getInstance().setRepeatTask(List.of(new NotificationMsgInfo(1, "one", "yumy://a")), 60_000);
        // An activity set up and then stopped still counts as alive, so the worker only logs the
        // send.
        Robolectric.buildActivity(Activity.class).setup().pause().stop();

        assertEquals(WorkInfo.State.SUCCEEDED, run(push("We miss you", true).build()));
        assertEquals(0, notifications.size());
        assertEquals(0, rearmed().size());
        assertEquals(List.of("client_push_send 0 2 11"), events());
    }
}

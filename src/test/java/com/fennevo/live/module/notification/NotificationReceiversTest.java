package com.fennevo.live.module.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import org.robolectric.RuntimeEnvironment;

import com.fennevo.live.app.VideoChatApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;
import java.util.List;

import standin.AnalyticsHost;

@RunWith(RobolectricTestRunner.class)
public class NotificationReceiversTest {

    private final VideoChatApp app = (VideoChatApp) RuntimeEnvironment.getApplication();
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() {
        AnalyticsHost.events().clear();
        notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // the app's deep-link activity for yumy:// links
        ComponentName profile = new ComponentName(app, "com.fennevo.live.ProfileActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(profile);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("yumy");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(profile, filter);
    }

    private void alarm(NotificationMsgInfo info) {
        Intent intent = new Intent("ALARM_PUSH_ACTION").setPackage(app.getPackageName());
        if (info != null) {
            intent.putExtra("push_msg_info", info);
        }
        app.sendBroadcast(intent);
        ShadowLooper.idleMainLooper();
    }

    private static NotificationMsgInfo push() {
        NotificationMsgInfo info = new NotificationMsgInfo(7, "Anna is online", "yumy://yumy.live/profile?uid=");
        info.setUid("42");
        info.setIndex(3);
        return info;
    }

    private static List<String> events() {
        List<String> names = new ArrayList<>();
        for (AnalyticsHost.Event event : AnalyticsHost.events()) {
            names.add(event.name + " " + event.params.getString("source") + " " + event.params.getLong("index")
                    + " " + event.params.getLong("id"));
        }
        return names;
    }

    @Test
    public void alarmInBackgroundShowsANotificationWhoseTapRoutesTheLink() throws Exception {
        alarm(push());

        assertEquals(List.of("client_push_send 2 3 7", "client_push_show 2 3 7"), events());
        Notification notification = notifications.getNotification(7);
        assertEquals("Anna is online", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        notification.contentIntent.send();
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("yumy://yumy.live/profile?uid=42", started.getDataString());
        assertEquals("com.fennevo.live.ProfileActivity", app.getPackageManager().resolveActivity(started, 0).activityInfo.name);
        assertEquals(0, notifications.size());
        assertEquals("client_push_click 2 3 7", events().get(2));
    }

    @Test
    public void alarmInForegroundOrWithNotificationsOffIsCountedButNotShown() {
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        alarm(push());
        activity.pause().stop();
        notifications.setNotificationsEnabled(false);
        alarm(push());

        assertEquals(List.of("client_push_send 1 3 7", "client_push_send 2 3 7"), events());
        assertEquals(0, notifications.size());
    }

    @Test
    public void missingExtrasAndOtherActionsAreIgnored() {
        alarm(null);
        app.sendBroadcast(new Intent("ACTION_CLICK_NOTIFICATION").setPackage(app.getPackageName()));
        Intent other = new Intent("ACTION_OTHER").putExtra("data", push()).putExtra("push_msg_info", push());
        new com.fennevo.live.module.notification.receiver.BackgroundNotifyReceiver().onReceive(app, other);
        new com.fennevo.live.module.notification.receiver.NotificationMsgReceiver().onReceive(app, other);
        ShadowLooper.idleMainLooper();

        assertTrue(events().isEmpty());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(0, notifications.size());
    }
}

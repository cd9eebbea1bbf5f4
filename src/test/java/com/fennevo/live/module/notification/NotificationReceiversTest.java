/*
 * Checks how IM messages and alarm broadcasts become notifications and analytics events. connectIm
 * and receiveMessage, which OfflineNotificationWorkerTest also uses, sign user 5 in to an IM
 * server and have peer 9 send a text. An alarm is an ALARM_PUSH_ACTION broadcast carrying a
 * NotificationMsgInfo under push_msg_info, and events() reduces the analytics log to client_push
 * lines so one list comparison checks a whole flow. In these tests a background message schedules
 * an alarm whose firing shows the notification; an alarm in the foreground or with notifications
 * off logs a send but shows nothing; missing extras or other actions log nothing.
 */
package com.fennevo.live.module.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.SdkTestSupport.await;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.android.im.model.message.ChatType;
import com.cloud.im.proto.PbFrame;
import com.cloud.im.proto.PbMessage;
import com.fennevo.live.app.VideoChatApp;
import com.fennevo.live.data.IMViewModel;
import com.fennevo.live.module.main.MainWithOpenAnimatorActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.AnalyticsHost;
import standin.ApiServer;
import standin.ImServer;
import unnamed.CallPeer;
import unnamed.ImClientManager;
import unnamed.ImSession;
import unnamed.PushNotificationHelperTest;

@RunWith(RobolectricTestRunner.class)
public class NotificationReceiversTest {

    private final VideoChatApp app = (VideoChatApp) RuntimeEnvironment.getApplication();
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() {
        // The analytics log is static, so it is cleared to leave events() with this test's entries
        // only.
        AnalyticsHost.events().clear();
        notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** User 5 signed in to IM by the started app, as the app does it. */
    static void connectIm(ApiServer api, ImServer im) {
        // The IM host is registered on the API and any earlier IM client closed, so connectIM uses
        // this server.
        api.addImServer(im.host());
        ImClientManager.getInstance().close();
        VideoChatApp.get().getAppViewModelProvider().get(IMViewModel.class).connectIM();
        await(() -> ImSession.getInstance().isConnected());
    }

    /** Nine writes text to user 5 over the IM stand-in and stays online until the app has done its part. */
    static void receiveMessage(ImServer im, String text, BooleanSupplier done) throws Exception {
        try (CallPeer nine = new CallPeer(im.host(), 9)) {
            // The server must list 9 as online before 9's frame is sent.
            await(() -> im.isOnline(9));
            // The text doubles as packet id and message id, so each distinct text is a distinct
            // message.
            nine.send(PbFrame.Frame.newBuilder().setCmd(PbFrame.Cmd.MSG_SEND_VALUE).setPacketId(text).setToUin(5)
                    .setBody(PbMessage.Msg.newBuilder().setMsgId(text).setMsgType(ChatType.TEXT.value()).setContent(text)
                            .setFromUin(9).setToUin(5).setFromNick("Nine").build().toByteString()).build());
            await(done);
        }
    }

    private void alarm(NotificationMsgInfo info) {
        // setPackage makes the broadcast explicit to this app's receivers.
        Intent intent = new Intent("ALARM_PUSH_ACTION").setPackage(app.getPackageName());
        if (info != null) {
            intent.putExtra("push_msg_info", info);
        }
        app.sendBroadcast(intent);
        // Runs the receiver's main-thread work before the caller reads events.
        ShadowLooper.idleMainLooper();
    }

    private static NotificationMsgInfo push() {
        // The 7 and the index 3 reappear as id and index in the logged events.
        NotificationMsgInfo info = new NotificationMsgInfo(7, "Anna is online", "yumy://yumy.live/profile?uid=");
        info.setUid("42");
        info.setIndex(3);
        return info;
    }

    private static List<String> events() {
        List<String> names = new ArrayList<>();
        for (AnalyticsHost.Event event : AnalyticsHost.events()) {
            // Each kept event becomes "name source index id", for example client_push_send 2 0 9.
            if (event.name.startsWith("client_push")) names.add(event.name + " " + event.params.getString("source") + " " + event.params.getLong("index")
                    + " " + event.params.getLong("id"));
        }
        return names;
    }

    @Test
    public void aMessageInTheBackgroundComesByThePushAlarmAndItsTapOpensTheApp() throws Exception {
        ApiServer api = new ApiServer();
        ImServer im = new ImServer();
        // Started for user 5, then paused and stopped, so the app is in the background when the
        // message arrives.
        ActivityController<MainWithOpenAnimatorActivity> main = PushNotificationHelperTest.startApp(api, 5).pause().stop();
        try {
            connectIm(api, im);
            ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
            // The message schedules an alarm rather than posting a notification; the test waits
            // for it and fires it.
            receiveMessage(im, "hello", () -> alarms.peekNextScheduledAlarm() != null);
            alarms.fireAlarm(alarms.peekNextScheduledAlarm());
            ShadowLooper.idleMainLooper();

            // Looked up by notification id 9; its text is the sender's nick and the message.
            Notification notification = notifications.getNotification(9);
            assertEquals("Nine: hello", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
            // The tap opens the main activity and clears the notification; send, show and click
            // all log source 2, index 0 and id 9.
            notification.contentIntent.send();
            ShadowLooper.idleMainLooper();
            assertEquals(MainWithOpenAnimatorActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
            assertEquals(0, notifications.size());
            assertEquals(List.of("client_push_send 2 0 9", "client_push_show 2 0 9", "client_push_click 2 0 9"), events());
        } finally {
            main.destroy();
            ImClientManager.getInstance().close();
            im.stop();
            api.stop();
        }
    }

    @Test
    public void alarmInForegroundOrWithNotificationsOffIsCountedButNotShown() {
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        // One alarm while the activity is resumed and one after it stops with notifications off;
        // each logs a send, with source 1 then 2, and neither posts a notification.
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
        // onReceive is called directly, bypassing intent filters, so the receivers' own action
        // checks decide.
        new com.fennevo.live.module.notification.receiver.BackgroundNotifyReceiver().onReceive(app, other);
        new com.fennevo.live.module.notification.receiver.NotificationMsgReceiver().onReceive(app, other);
        ShadowLooper.idleMainLooper();

        assertTrue(events().isEmpty());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(0, notifications.size());
    }
}

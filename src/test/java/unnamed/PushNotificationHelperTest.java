/*
 * Checks PushNotificationHelper's system notifications and its simulated-call ring in the
 * Robolectric app. setUp clears the static list of posted push ids, gives every MediaPlayer a 1000
 * ms source and records each created player so ringing() can read the latest one. The long test
 * runs a background rule through the real app start against a local ApiServer, then inspects the
 * posted notifications, their tap intents and the call notification's delete intent; the others
 * call startRing and showCallNotification directly. startApp is also used by PushDialogManagerTest
 * to launch the app for a given uid.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.SdkTestSupport.await;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.fennevo.live.app.VideoChatApp;
import com.fennevo.live.data.source.http.ApiClient;
import com.fennevo.live.data.source.http.response.FairyBoardResponseData;
import com.fennevo.live.data.source.http.response.ShopProductInfo;
import com.fennevo.live.data.source.http.response.UserConfigResponse;
import com.fennevo.live.data.source.http.response.UserInfoEntity;
import com.fennevo.live.data.source.local.LocalDataSourceImpl;
import com.fennevo.live.module.lrpush.PushDialogType;
import com.fennevo.live.module.main.MainWithOpenAnimatorActivity;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationHelperTest {

    private final VideoChatApp app = (VideoChatApp) RuntimeEnvironment.getApplication();
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() {
        // notificationIds is static, so ids left by earlier tests would shift the indexes read
        // below.
        PushNotificationHelper.notificationIds.clear();
        notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // Every source reports a 1000 ms length with no prepare delay, so the shadow players can
        // prepare and start.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    private static FairyBoardResponseData.FairyBoardResponse fairy() {
        return new Gson().fromJson("{\"username\":\"Anna\",\"country\":\"zz\",\"birthday\":\"2000-01-01\"}",
                FairyBoardResponseData.FairyBoardResponse.class);
    }

    /**
     * Saves simulateCallRingTime as a comma-separated string; the ring test shows its second value
     * sets the ring length in seconds.
     */
    private void ringTime(String value) {
        LocalDataSourceImpl.getInstance().saveUserConfig(new Gson().fromJson(
                "{\"simulateCallRingTime\":\"" + value + "\"}", UserConfigResponse.class));
    }

    /**
     * True only when the most recently created player is in the STARTED state.
     */
    private boolean ringing() {
        return !players.isEmpty() && players.get(players.size() - 1).getState() == ShadowMediaPlayer.State.STARTED;
    }

    /** The app started from the launcher for user uid of the API stand-in. */
    public static ActivityController<MainWithOpenAnimatorActivity> startApp(ApiServer api, long uid) {
        // The HTTP base URL and the user are set before the activity starts, and the
        // PushDialogManager singleton field is reset so no manager from an earlier test is reused.
        ApiClient.setBaseUrl(api.url());
        LocalDataSourceImpl.getInstance().saveUserInfo(new Gson().fromJson("{uid:" + uid + ",gender:0}", UserInfoEntity.class));
        PushDialogManager.instance = null;
        return Robolectric.buildActivity(MainWithOpenAnimatorActivity.class).setup();
    }

    @Test
    public void aBackgroundRuleNotifiesWhenItsTimeComesAndATapOpensTheApp() throws Exception {
        ApiServer api = new ApiServer();
        // Stage bg waits 2 s and may show 3 times; actions 8, 3 and 1 then fire one per 2 s,
        // giving the call, add-friend and diamond notifications in that order.
        api.addPushRule(new JSONObject("{ruleType:2,backOnlineConfigs:[{tag:'bg',interval:2,showCount:3}],actions:[8,3,1]}"));
        api.addPushAnchor(new JSONObject("{uid:9,username:'Anna',country:'zz',birthday:'2000-01-01'}"));
        api.setPushOffers(new JSONObject("{gold:600,price:2.0,originalPrice:3.0}"), null);
        ActivityController<MainWithOpenAnimatorActivity> main = startApp(api, 5).pause().stop(); // sent to the background
        try {
            ShadowLooper.idleMainLooper(8, TimeUnit.SECONDS); // the start fetches the rules after 8 s
            await(PushDialogManager.getInstance()::isPushTaskRunning);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            assertEquals(0, notifications.size()); // a tick and a second: the 2 s of the stage are not over

            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // a simulated call from Anna rings
            await(() -> notifications.getNotification(1138) != null);
            assertTrue(ringing());
            // The call notification uses the fixed id 1138 and is not tracked in notificationIds,
            // so the list holds only the later pushes: index 0 add-friend, index 1 diamond.
            assertTrue(PushNotificationHelper.notificationIds.isEmpty());
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS); // Anna as a friend to make
            await(() -> notifications.size() == 2);
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS); // the diamond offer
            await(() -> notifications.size() == 3);

            // The diamond tap intent carries the offer given to setPushOffers as bundle_shop_info,
            // along with the DIAMOND index.
            Notification diamond = notifications.getNotification(PushNotificationHelper.notificationIds.get(1));
            Intent tap = shadowOf(diamond.contentIntent).getSavedIntent();
            assertEquals(PushDialogType.DIAMOND.index, tap.getIntExtra("data", 0));
            assertEquals(600, ((ShopProductInfo) tap.getSerializableExtra("bundle_shop_info")).getGold());
            notifications.getNotification(PushNotificationHelper.notificationIds.get(0)).contentIntent.send();
            ShadowLooper.idleMainLooper();
            Intent opened = shadowOf(app).getNextStartedActivity();
            assertEquals(MainWithOpenAnimatorActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals(PushDialogType.ADD_FRIEND.index, opened.getIntExtra("data", 0));

            // cancelPushNotification removes the two tracked pushes but leaves the untracked call
            // notification, so one remains.
            PushNotificationHelper.cancelPushNotification();
            assertEquals(1, notifications.size());
            // the end-call button / swipe away: PushTaskIntentReceiver stops the ring and removes 1138
            notifications.getNotification(1138).deleteIntent.send();
            ShadowLooper.idleMainLooper();
            assertEquals(0, notifications.size());
            assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        } finally {
            PushDialogManager.getInstance().stopPushTask();
            main.destroy();
            api.stop();
        }
    }

    @Test
    public void ringLastsTheSecondValueOfTheConfigElseTenSeconds() {
        // With "5,3" the ring stops after 3 s: still playing at 2 s, ended at 3 s.
        ringTime("5,3");
        PushNotificationHelper.startRing();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(ringing());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());

        // An unparsable second value falls back to 10 s, so the ring is still on at 9 s and over
        // at 10 s; this ring uses a new player, index 1.
        ringTime("5,x");
        PushNotificationHelper.startRing();
        ShadowLooper.idleMainLooper(9, TimeUnit.SECONDS);
        assertTrue(ringing());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(ShadowMediaPlayer.State.END, players.get(1).getState());
    }

    @Test
    public void notificationsOffDoNotRing() {
        // posting is left to the system, which drops it; the code itself only skips the ring
        notifications.setNotificationsEnabled(false);
        PushNotificationHelper.showCallNotification(app, fairy(), 7, "page");
        ShadowLooper.idleMainLooper();
        assertTrue(players.isEmpty());
    }
}

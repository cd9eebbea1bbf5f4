package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.fennevo.live.app.VideoChatApp;
import com.fennevo.live.data.source.http.response.FairyBoardResponseData;
import com.fennevo.live.data.source.http.response.ShopProductInfo;
import com.fennevo.live.data.source.http.response.UserConfigResponse;
import com.fennevo.live.data.source.local.LocalDataSourceImpl;
import com.fennevo.live.module.lrpush.PushDialogType;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationHelperTest {

    private final VideoChatApp app = (VideoChatApp) RuntimeEnvironment.getApplication();
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() {
        PushNotificationHelper.notificationIds.clear();
        notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    private static FairyBoardResponseData.FairyBoardResponse fairy() {
        return new Gson().fromJson("{\"username\":\"Anna\",\"country\":\"zz\",\"birthday\":\"2000-01-01\"}",
                FairyBoardResponseData.FairyBoardResponse.class);
    }

    private void ringTime(String value) {
        LocalDataSourceImpl.getInstance().saveUserConfig(new Gson().fromJson(
                "{\"simulateCallRingTime\":\"" + value + "\"}", UserConfigResponse.class));
    }

    private boolean ringing() {
        return !players.isEmpty() && players.get(players.size() - 1).getState() == ShadowMediaPlayer.State.STARTED;
    }

    @Test
    public void callNotificationRingsUntilTheCallIsEnded() throws Exception {
        PushNotificationHelper.showCallNotification(app, fairy(), 7, "page");
        ShadowLooper.idleMainLooper();

        Notification call = notifications.getNotification(1138);
        assertNotNull(call);
        assertEquals("push_reminder_notification_channel", call.getChannelId());
        assertEquals(app.getString(com.fennevo.live.R.string.app_name),
                ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                        .getNotificationChannel("push_reminder_notification_channel").getName());
        assertTrue(ringing());
        assertTrue(PushNotificationHelper.notificationIds.isEmpty());

        // the end-call button / swipe away: PushTaskIntentReceiver stops the ring and removes 1138
        call.deleteIntent.send();
        ShadowLooper.idleMainLooper();
        assertNull(notifications.getNotification(1138));
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
    }

    @Test
    public void ringLastsTheSecondValueOfTheConfigElseTenSeconds() {
        ringTime("5,3");
        PushNotificationHelper.startRing();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(ringing());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());

        ringTime("5,x");
        PushNotificationHelper.startRing();
        ShadowLooper.idleMainLooper(9, TimeUnit.SECONDS);
        assertTrue(ringing());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(ShadowMediaPlayer.State.END, players.get(1).getState());
    }

    @Test
    public void commonAndDiamondNotificationsAreCancelledTogetherButNotTheCall() {
        PushNotificationHelper.showCallNotification(app, fairy(), 7, "page");
        ShadowLooper.idleMainLooper();
        PushNotificationHelper.showCommonNotification(app, "Anna sent you a friend request", null,
                PushDialogType.ADD_FRIEND.index, "page", false);
        ShadowLooper.idleMainLooper(5, TimeUnit.MILLISECONDS);
        ShopProductInfo shop = new Gson().fromJson("{\"gold\":600,\"price\":2.0,\"originalPrice\":3.0}",
                ShopProductInfo.class);
        PushNotificationHelper.showDiamondNotification(app, shop, PushDialogType.DIAMOND, "Limited offer", "shop");
        assertEquals(3, notifications.size());

        Notification diamond = notifications.getNotification(PushNotificationHelper.notificationIds.get(1));
        Intent tap = shadowOf(diamond.contentIntent).getSavedIntent();
        assertEquals("ACTION_DISMISS_NOTIFICATION", tap.getAction());
        assertEquals(PushDialogType.DIAMOND.index, tap.getIntExtra("data", 0));
        assertEquals(600, ((ShopProductInfo) tap.getSerializableExtra("bundle_shop_info")).getGold());

        PushNotificationHelper.cancelPushNotification();
        assertEquals(1, notifications.size());
        assertNotNull(notifications.getNotification(1138));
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

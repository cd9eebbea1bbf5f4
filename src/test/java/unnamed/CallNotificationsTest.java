package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.SdkTestSupport.await;

import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.im.model.mediacall.IMMediaCallConnectInfo;
import com.android.im.model.mediacall.IMMediaCallMsgType;
import com.cloud.im.proto.PbMediaCall;
import com.fennevo.live.R;
import com.fennevo.live.app.AppViewModelFactory;
import com.fennevo.live.data.IMViewModel;
import com.fennevo.live.data.source.http.ApiClient;
import com.fennevo.live.data.source.local.LocalDataSourceImpl;
import com.fennevo.live.module.common.CommonContainerActivity;
import com.fennevo.live.module.match.connect.CallFragment;
import com.fennevo.live.module.match.connect.PassivePartyFragment;
import com.fennevo.live.module.pay.OtherSceneCallConfirmDialog;
import com.fennevo.live.module.shop.ShopActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import standin.AnalyticsHost;
import standin.ApiServer;
import standin.ImServer;

/** The floating call cards of user 5: a simulated call and an incoming video call from 9. */
@RunWith(RobolectricTestRunner.class)
public class CallNotificationsTest {
    private AppCompatActivity activity;

    @Before
    public void setUp() {
        ImClientTest.signIn(5);
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    private static IMMediaCallConnectInfo call(boolean group) {
        IMMediaCallConnectInfo info = new IMMediaCallConnectInfo();
        info.fromUin = 9;
        info.fromNickname = "Nine";
        info.gold = 30;
        info.callType = 1;
        info.roomId = "r9";
        info.source = 1;
        info.groupCall = group;
        return info;
    }

    private static String text(BaseFloatNotification n, int id) {
        return ((TextView) n.getNotificationViewHolder().getRootView().findViewById(id)).getText().toString();
    }

    private static String lastAction() {
        AnalyticsHost.Event event = AnalyticsHost.events().get(AnalyticsHost.events().size() - 1);
        assertEquals("video_call_receive_click", event.name);
        return event.params.getString("action");
    }

    @Test
    public void simulatedCallRingsFollowsActivitiesAndCallsAfterTheGuide() {
        MediaCallNotification n = MediaCallNotification.build(activity, call(false));
        n.showNotification();
        assertEquals("Nine", text(n, R.id.tv_nick));
        assertTrue(text(n, R.id.tv_price).contains("30"));
        assertNotNull(n.soundPlayer);
        assertTrue(MediaCallNotification.visible);
        // the card moves to a newly resumed activity; the shop silences it
        AppCompatActivity next = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        assertSame(next.getWindowManager(), n.getNotificationViewHolder().getWindowManager());
        Robolectric.buildActivity(ShopActivity.class).setup();
        assertTrue(n.soundPaused);

        LocalDataSourceImpl.getInstance().saveUserAsset(100);
        n.getNotificationViewHolder().getRootView().findViewById(R.id.btn_accept_video_chat).performClick();
        assertEquals("1", lastAction());
        // a first simulated call asks first; confirming opens the call screen, which connects by itself
        ShadowLooper.idleMainLooper();
        AppCompatActivity top = (AppCompatActivity) ActivityTracker.getInstance().getTopActivity();
        OtherSceneCallConfirmDialog dialog = (OtherSceneCallConfirmDialog) top.getSupportFragmentManager()
                .findFragmentByTag("OtherSceneCallConfirmDialog");
        dialog.getDialog().findViewById(R.id.tv_other_call_confirm).performClick();
        Intent intent = shadowOf(top).getNextStartedActivity();
        assertEquals(CommonContainerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(CallFragment.class.getCanonicalName(), intent.getStringExtra("fragment"));
        assertTrue(intent.getBundleExtra("bundle").getBoolean("bundle_auto_connect"));
        assertFalse(MediaCallNotification.visible);
        assertTrue(LocalDataSourceImpl.getInstance().hasGuideSimulationCall());
    }

    @Test
    public void simulatedCallShortOfDiamondsOpensTheShopAndRejectDismisses() {
        LocalDataSourceImpl.getInstance().saveUserAsset(10);
        MediaCallNotification n = MediaCallNotification.build(activity, call(false));
        n.showNotification();
        n.getNotificationViewHolder().getRootView().findViewById(R.id.btn_accept_video_chat).performClick();
        Intent shop = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShopActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals(39, shop.getIntExtra("page_type", 0));
        n.getNotificationViewHolder().getRootView().findViewById(R.id.btn_reject_video_chat).performClick();
        assertEquals("0", lastAction());
        assertFalse(MediaCallNotification.visible);

        // ignored until it goes: "2"
        MediaCallNotification ignored = MediaCallNotification.build(activity, call(false));
        ignored.showNotification();
        ignored.dismiss();
        assertEquals("2", lastAction());
    }

    @Test
    public void incomingCallRejectsOverImOrAcceptsIntoThePartyScreen() throws Exception {
        ApiServer api = new ApiServer();
        ImServer im = new ImServer();
        try (CallPeer nine = new CallPeer(im.host(), 9)) {
            ApiClient.setBaseUrl(api.url());
            api.addImServer(im.host());
            ImSession.getInstance().reconnectDelay = 50;
            ImClientManager.getInstance().close();
            AppViewModelFactory.getInstance(RuntimeEnvironment.getApplication()).create(IMViewModel.class).connectIM();
            await(() -> ImClientManager.getInstance().isActive() && ImSession.getInstance().isConnected() && im.isOnline(9));

            VideoCallFloatNotification n = VideoCallFloatNotification.build(activity, call(false));
            n.showNotification();
            assertEquals("Nine", text(n, R.id.nickname));
            n.getNotificationViewHolder().getRootView().findViewById(R.id.reject).performClick();
            await(() -> nine.last() != null);
            assertEquals(IMMediaCallMsgType.DECLINE_BY.value(), nine.last().getMsgType());
            assertFalse(VideoCallFloatNotification.isShowing);

            // the caller gives up: the card goes
            VideoCallFloatNotification canceled = VideoCallFloatNotification.build(activity, call(false));
            canceled.showNotification();
            im.sendMediaCall(9, 5, PbMediaCall.MediaCall.newBuilder().setMsgType(IMMediaCallMsgType.CANCEL_BY.value()).setRoomId("r9").build());
            await(() -> !VideoCallFloatNotification.isShowing);

            LocalDataSourceImpl.getInstance().saveUserAsset(10);
            VideoCallFloatNotification party = VideoCallFloatNotification.build(activity, call(true));
            party.showNotification();
            party.getNotificationViewHolder().getRootView().findViewById(R.id.accept).performClick();
            assertEquals(26, shadowOf(activity).getNextStartedActivity().getIntExtra("page_type", 0));
            LocalDataSourceImpl.getInstance().saveUserAsset(30);
            party.getNotificationViewHolder().getRootView().findViewById(R.id.accept).performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(PassivePartyFragment.class.getCanonicalName(), intent.getStringExtra("fragment"));
            assertFalse(VideoCallFloatNotification.isShowing);
        } finally {
            ImClientManager.getInstance().close();
            im.stop();
            api.stop();
        }
    }
}

/*
 * Drives incoming calls to the signed-in user through a LiveCall fixture that is made again before
 * each test and closed after it. Invites sent over IM raise a ringing card, whose views are found
 * with LiveCall.card and clicked. Results are read from the intents the activities start, from
 * analytics events, and from the call frames that user 9's CallPeer receives. The app answers
 * asynchronously, so each step waits with await for the expected view, flag or frame before
 * asserting. Prices, balances and the guide flag are set before an invite so that the accept takes
 * the shop path or the call-screen path.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.SdkTestSupport.await;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.im.model.mediacall.IMMediaCallConnectInfo;
import com.android.im.model.mediacall.IMMediaCallMsgType;
import com.cloud.im.proto.PbMediaCall;
import com.fennevo.live.R;
import com.fennevo.live.data.source.local.LocalDataSourceImpl;
import com.fennevo.live.module.common.CommonContainerActivity;
import com.fennevo.live.module.match.connect.PassivePartyFragment;
import com.fennevo.live.module.match.party.LivingPartyFragment;
import com.fennevo.live.module.pay.OtherSceneCallConfirmDialog;
import com.fennevo.live.module.shop.ShopActivity;
import com.zego.helper.ZGBaseHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.AnalyticsHost;

/** Calls to user 5 on the main screen: a simulated call and video calls from 9, brought by the IM stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CallNotificationsTest {
    private LiveCall call;

    @Before
    public void setUp() throws Exception {
        call = new LiveCall();
    }

    @After
    public void tearDown() throws Exception {
        call.close();
    }

    /**
     * Reads the text of a view on the card that is ringing now; the cast fails if the id does not
     * belong to a TextView.
     */
    private static String text(int id) {
        return ((TextView) LiveCall.card(id)).getText().toString();
    }

    /**
     * Takes the newest analytics event, requires it to be the receive-card click, and returns its
     * action parameter. On an empty event list the get throws, so it is called only right after a
     * click or event that logs.
     */
    private static String lastAction() {
        AnalyticsHost.Event event = AnalyticsHost.events().get(AnalyticsHost.events().size() - 1);
        assertEquals("video_call_receive_click", event.name);
        return event.params.getString("action");
    }

    /**
     * True only when the peer has received at least one call frame and the newest frame's int type
     * equals the enum's value. Earlier frames are not looked at, so awaiting it waits for that
     * type to become the latest.
     */
    private static boolean last(CallPeer peer, IMMediaCallMsgType type) {
        return peer.last() != null && peer.last().getMsgType() == type.value();
    }

    /** The simulated call from a caller rings, is accepted, and its call screen calls the caller back. */
    private ActivityController<CommonContainerActivity> acceptSimulatedCall(long from) {
        // The room id r19 and source 19 given here come back in the invite that the call screen
        // sends to the caller, as the first test checks.
        call.invite(from, "r19", 19);
        await(() -> LiveCall.card(R.id.btn_accept_video_chat) != null);
        assertEquals("Nine", text(R.id.tv_nick));
        assertEquals("Brazil", text(R.id.tv_country));
        LiveCall.card(R.id.btn_accept_video_chat).performClick();
        ShadowLooper.idleMainLooper();
        AppCompatActivity main = call.main.get();
        // A confirm dialog may stand between the accept and the call screen. When it is there, its
        // confirm button is clicked, so both paths end in the same started intent.
        OtherSceneCallConfirmDialog dialog = (OtherSceneCallConfirmDialog) main.getSupportFragmentManager()
                .findFragmentByTag("OtherSceneCallConfirmDialog");
        if (dialog != null) {
            dialog.getDialog().findViewById(R.id.tv_other_call_confirm).performClick();
        }
        assertFalse(MediaCallNotification.visible);
        // Robolectric only records the intent, so the call screen is built and set up by hand from
        // it after checking that the intent asks for an automatic connect.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertTrue(intent.getBundleExtra("bundle").getBoolean("bundle_auto_connect"));
        return Robolectric.buildActivity(CommonContainerActivity.class, intent).setup();
    }

    @Test
    public void aSimulatedCallRingsAndItsAcceptCallsTheCallerIntoTheCallScreen() throws Exception {
        // A stored balance of 100 keeps the accept from being turned to the shop.
        LocalDataSourceImpl.getInstance().saveUserAsset(100);
        ActivityController<CommonContainerActivity> screen = acceptSimulatedCall(9);
        // The accept logs action 1; in the other tests a reject logs 0 and a card left until it
        // goes logs 2.
        assertEquals("1", lastAction());
        // a first simulated call asks first
        assertTrue(LocalDataSourceImpl.getInstance().hasGuideSimulationCall());
        assertEquals("Calling Nine…", ((TextView) screen.get().findViewById(R.id.tv_call_state)).getText().toString());
        // The call screen calls the caller back with an INVITE carrying the source given in the
        // simulated invite, 19.
        await(() -> last(call.nine, IMMediaCallMsgType.INVITE));
        assertEquals(19, call.nine.last().getSource());

        // 9 answers: the call goes on in the call screen with 9's stream; hanging up ends it for 9 too
        call.send(IMMediaCallMsgType.ACCEPT, "r19");
        await(() -> LiveCall.screen(screen.get()) != null);
        ZGBaseHelper.publishRemoteStream("r19", "9");
        await(() -> !VideoCallManager.get().findFirstCallUser().pending);
        screen.get().findViewById(R.id.iv_party_hang_up).performClick();
        assertTrue(screen.get().isFinishing());
        screen.destroy();
        // Hanging up finishes the screen, and after it is destroyed an END frame reaches 9.
        await(() -> last(call.nine, IMMediaCallMsgType.END));
    }

    @Test
    public void aCallBackClosesItsScreenWhenTheCallerIsOfflineDeclinesOrCostsMoreThanTheBalance() throws Exception {
        LocalDataSourceImpl.getInstance().saveUserAsset(100);
        // The guide flag is set beforehand, as the first test finds it set after a first simulated
        // call.
        LocalDataSourceImpl.getInstance().setGuideSimulationCall(true);
        // 13 is offline when it is called back
        ActivityController<CommonContainerActivity> screen = acceptSimulatedCall(13);
        await(() -> screen.get().isFinishing());
        // Calling back an offline caller finishes the screen and shows the failure toast.
        assertEquals("The call failed.", ShadowToast.getTextOfLatestToast());
        screen.destroy();

        ActivityController<CommonContainerActivity> declined = acceptSimulatedCall(9);
        await(() -> last(call.nine, IMMediaCallMsgType.INVITE));
        call.send(IMMediaCallMsgType.DECLINE_BY, "r19");
        await(() -> declined.get().isFinishing());
        // After the caller declines, VideoCallManager holds no call user.
        assertNull(VideoCallManager.get().findFirstCallUser());
        declined.destroy();

        // calling 9 costs more than the server holds for 5: the shop
        call.im.setCallPrice(9, 50);
        // The same accept path now ends with the screen finishing and the shop starting, after
        // calling 9 was priced at 50 on the server.
        ActivityController<CommonContainerActivity> poor = acceptSimulatedCall(9);
        await(() -> poor.get().isFinishing());
        assertEquals(ShopActivity.class.getName(), shadowOf(poor.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSimulatedCallShortOfDiamondsOpensTheShopAndRejectDismisses() {
        // The card shows a price of 30 while the stored balance is 10. The accept therefore starts
        // the shop with page type 39 and leaves the card up, so that reject can still be clicked.
        call.im.setCallPrice(5, 30);
        call.im.setCallBalance(9, 30);
        LocalDataSourceImpl.getInstance().saveUserAsset(10);
        call.invite(9, "r19", 19);
        await(() -> LiveCall.card(R.id.btn_accept_video_chat) != null);
        assertTrue(text(R.id.tv_price).contains("30"));
        LiveCall.card(R.id.btn_accept_video_chat).performClick();
        Intent shop = shadowOf(call.main.get()).getNextStartedActivity();
        assertEquals(ShopActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals(39, shop.getIntExtra("page_type", 0));
        LiveCall.card(R.id.btn_reject_video_chat).performClick();
        // Reject logs action 0 and takes the card away.
        assertEquals("0", lastAction());
        assertFalse(MediaCallNotification.visible);

        // ignored until it goes: "2"
        call.invite(9, "r20", 19);
        await(() -> MediaCallNotification.visible);
        // A new room, r20, rings again. The token_enter_live event on the bus removes the card and
        // logs action 2.
        EventBus.getDefault().sendNoMsg("token_enter_live");
        assertEquals("2", lastAction());
    }

    @Test
    public void theSimulatedCallRingsAndFollowsTheResumedActivitySilentOnTheShop() {
        // The notification is built straight from connect info rather than from an invite, to test
        // its sound and the window it uses.
        IMMediaCallConnectInfo info = new IMMediaCallConnectInfo();
        info.fromNickname = "Nine";
        info.source = 19;
        MediaCallNotification n = MediaCallNotification.build(call.main.get(), info);
        n.showNotification();
        assertNotNull(n.soundPlayer);
        AppCompatActivity next = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // After another activity is set up and resumed, the card's view holder uses that
        // activity's window manager, so the card follows the activity in front.
        assertSame(next.getWindowManager(), n.getNotificationViewHolder().getWindowManager());
        // Resuming the shop pauses the ringing sound without dismissing the card; dismiss at the
        // end removes it.
        Robolectric.buildActivity(ShopActivity.class).setup();
        assertTrue(n.soundPaused);
        n.dismiss();
    }

    @Test
    public void anIncomingCallRejectsOverImOrAcceptsIntoThePartyCallScreen() {
        // With source 1, the card that rings uses the reject, nickname and country views, not the
        // accept-video-chat views that the source-19 invites raised.
        call.invite(9, "r9", 1);
        await(() -> LiveCall.card(R.id.reject) != null);
        assertEquals("Nine", text(R.id.nickname));
        assertEquals("Brazil", text(R.id.country));
        assertEquals(12, ((ImageView) LiveCall.card(R.id.country_flags)).getDrawable().getIntrinsicWidth());
        LiveCall.card(R.id.reject).performClick();
        // Reject sends DECLINE_BY to 9 over IM and hides the float card.
        await(() -> last(call.nine, IMMediaCallMsgType.DECLINE_BY));
        assertFalse(VideoCallFloatNotification.isShowing);

        // the caller gives up: the card goes
        call.invite(9, "r9", 1);
        await(() -> VideoCallFloatNotification.isShowing);
        call.send(IMMediaCallMsgType.CANCEL_BY, "r9");
        await(() -> !VideoCallFloatNotification.isShowing);
        // entering a call page (CallFragment) takes a ringing card away without declining; the next INVITE rings
        call.invite(9, "r9", 1);
        await(() -> VideoCallFloatNotification.isShowing);
        EventBus.getDefault().sendNoMsg("token_enter_call_page");
        assertFalse(VideoCallFloatNotification.isShowing);

        // a party call: accepted short of diamonds, the shop; then the party's call screen
        call.im.setCallPrice(5, 30);
        call.im.setCallBalance(9, 30);
        LocalDataSourceImpl.getInstance().saveUserAsset(10);
        // This invite is built by hand so it can carry a real room id, party, apart from room r9,
        // and the group-call flag.
        call.im.sendMediaCall(9, 5, PbMediaCall.MediaCall.newBuilder().setMsgType(IMMediaCallMsgType.INVITE.value())
                .setRoomId("r9").setRealRoomId("party").setSource(1).setGroupCall(true).build());
        await(() -> LiveCall.card(R.id.accept) != null);
        LiveCall.card(R.id.accept).performClick();
        // A stored balance of 10 against the price of 30 makes the accept start the shop with page
        // type 26 and keep the card.
        assertEquals(26, shadowOf(call.main.get()).getNextStartedActivity().getIntExtra("page_type", 0));
        // With the balance raised to 30 and user 8's stream published in room party, the second
        // accept starts the PassivePartyFragment screen. peekNextStartedActivity leaves that
        // intent in the queue.
        LocalDataSourceImpl.getInstance().saveUserAsset(30);
        ZGBaseHelper.publishRemoteStream("party", "8");
        LiveCall.card(R.id.accept).performClick();
        assertEquals(PassivePartyFragment.class.getCanonicalName(), shadowOf(call.main.get()).peekNextStartedActivity().getStringExtra("fragment"));
        LivingPartyFragment screen = call.open(call.main.get());
        // 9 gets the ACCEPT once the party screen is open, and the card is gone by then.
        await(() -> last(call.nine, IMMediaCallMsgType.ACCEPT));
        assertFalse(VideoCallFloatNotification.isShowing);
        // the party room's other stream plays in the grid
        assertEquals("8", screen.gridBinding.firstPlayView.getStreamId());
        ZGBaseHelper.stopRemoteStream("party", "8");
    }
}

package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.SdkTestSupport.await;

import android.view.View;

import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.im.model.mediacall.IMMediaCallMsgType;
import com.cloud.im.proto.PbFrame;
import com.cloud.im.proto.PbMediaCall;
import com.common.architecture.base.BaseDialogFragment;
import com.fennevo.live.R;
import com.fennevo.live.app.AppViewModelFactory;
import com.fennevo.live.data.IMViewModel;
import com.fennevo.live.data.source.http.ApiClient;
import com.fennevo.live.data.source.http.ServerProtocol;
import com.fennevo.live.data.source.http.response.UserConfigResponse;
import com.fennevo.live.data.source.local.LocalDataSourceImpl;
import com.fennevo.live.databinding.LayoutHeartMatchSuccessBinding;
import com.fennevo.live.module.main.HomeLauncher;
import com.fennevo.live.module.main.MainWithOpenAnimatorActivity;
import com.fennevo.live.module.match.heart.HeartConnectFragment;
import com.fennevo.live.module.match.party.LivingPartyFragment;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;


import standin.ApiServer;
import standin.ImServer;

/** The heart match result page, opened from the home page's heart entry, against the API and IM stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class HeartMatchPageTest {
    private ApiServer api;
    private ImServer im;
    private ActivityController<MainWithOpenAnimatorActivity> controller;
    /**
     * The latest page's fragment; tap keeps the old one to tell when a fresh one has replaced it.
     */
    private HeartConnectFragment fragment;

    @Before
    public void setUp() throws Exception {
        ClickThrottle.lastClickTime = 0; // a click of an earlier test must not hold these back
        api = new ApiServer();
        im = new ImServer();
        ApiClient.setBaseUrl(api.url());
        api.addImServer(im.host());
        // With calls to uid 77 at 30, a balance of 30 places the call while 29 opens the shop.
        api.setCallPrice(77, 30);
    }

    @After
    public void tearDown() {
        ImClientManager.getInstance().close();
        HomeLauncher.close(controller);
        im.stop();
        api.stop();
    }

    /** The home page with its heart entry, signed in over IM. */
    private Fragment launch(int imitateChance, int balance, int confirmPrice) {
        LocalDataSourceImpl.getInstance().saveUserAsset(balance);
        // The config is built by concatenation; launch(0, 30, 0) gives
        // {"heartbeatMatchShow":true,"videoCallConfirmPrice":0,"heartImitateCallChance":0}.
        controller = HomeLauncher.launch(api, "{\"heartbeatMatchShow\":true,\"videoCallConfirmPrice\":" + confirmPrice
                + ",\"heartImitateCallChance\":" + imitateChance + "}");
        AppViewModelFactory.getInstance(RuntimeEnvironment.getApplication()).create(IMViewModel.class).connectIM();
        await(() -> im.isOnline(7));
        return HomeLauncher.homePage(controller);
    }

    /** The heart entry tapped: the server's matches Lily and Rose, one at a time. */
    private LayoutHeartMatchSuccessBinding show(Fragment home) throws Exception {
        api.addMatchUser(77, "Lily", null);
        api.addMatchUser(78, "Rose", null);
        return tap(home);
    }

    /** A tap on the heart entry: the answered list shows on a fresh page. */
    private LayoutHeartMatchSuccessBinding tap(Fragment home) {
        // Each tap puts a new fragment in fl_home_heart_match, so the wait compares against the
        // one held before the click.
        HeartConnectFragment before = fragment;
        home.requireView().findViewById(R.id.tv_home_heart_match).performClick();
        await(() -> home.getChildFragmentManager().findFragmentById(R.id.fl_home_heart_match) != before);
        fragment = (HeartConnectFragment) home.getChildFragmentManager().findFragmentById(R.id.fl_home_heart_match);
        return fragment.page.binding;
    }

    private LayoutHeartMatchSuccessBinding show(int imitateChance, int balance, int confirmPrice) throws Exception {
        return show(launch(imitateChance, balance, confirmPrice));
    }

    private PbMediaCall.MediaCall invite(long uid) throws Exception {
        // Frames are scanned in arrival order and the first media call to uid is parsed; null
        // means none yet, which the callers' await keeps polling.
        for (PbFrame.Frame frame : im.received) {
            if (frame.getCmd() == PbFrame.Cmd.MEDIA_CALL_VALUE && frame.getToUin() == uid) {
                return PbMediaCall.MediaCall.parseFrom(frame.getBody());
            }
        }
        return null;
    }

    @Test
    public void theEntryFollowsTheMatchesLeftAndEachListShowsOnAFreshPage() throws Exception {
        // A limit of 3 shows as "3 left today" on the entry, dropping to 1 after this first list
        // and to 0 after the next tap.
        api.setHeartMatchLimit(3);
        Fragment home = launch(0, 30, 0);
        TextView entry = home.requireView().findViewById(R.id.tv_home_heart_match);
        await(() -> entry.getText().toString().equals("Heart match: 3 left today"));

        LayoutHeartMatchSuccessBinding binding = show(home);
        await(() -> entry.getText().toString().equals("Heart match: 1 left today"));
        assertEquals("You and Lily like each other", binding.titleText.getText().toString());
        // With imitate chance 0 the page records call source 36 and shows the action buttons
        // instead of the call layout.
        assertEquals(36, fragment.page.callSource);
        assertEquals(View.VISIBLE, binding.actionLayout.getVisibility());
        assertEquals(View.GONE, binding.callLayout.getVisibility());
        assertEquals(View.VISIBLE, binding.backButton.getVisibility());
        binding.videoCallButton.performClick(); // Lily is offline: the call ends and Rose shows
        await(() -> binding.titleText.getText().toString().equals("You and Rose like each other"));
        binding.nextButton.performClick();
        // Next on the last match of the list hides the whole page.
        assertEquals(View.GONE, binding.getRoot().getVisibility());

        LayoutHeartMatchSuccessBinding again = tap(home); // the one left today, on a page with no call
        await(() -> entry.getText().toString().equals("Heart match: 0 left today"));
        assertEquals("You and Lily like each other", again.titleText.getText().toString());
        assertEquals(View.VISIBLE, again.actionLayout.getVisibility());
        assertEquals(View.GONE, again.callingText.getVisibility());
        again.nextButton.performClick();
        // The page records "next" as its action and 5 as its close reason.
        assertEquals("next", fragment.page.getAction());
        assertEquals(5, fragment.page.closeReason);
        assertEquals(View.GONE, again.getRoot().getVisibility());
        entry.performClick(); // none left, though Lily and Rose are there
        // With none left the tap shows the empty state even though both matches are on the server.
        TextView state = home.requireView().findViewById(R.id.tv_home_match_state);
        await(() -> state.getVisibility() == View.VISIBLE);
        assertEquals("No heart matches yet", state.getText().toString());
    }

    @Test
    public void aSimulatedCallRingsUntilHungUpOrUnanswered() throws Exception {
        // An imitate chance of 100 with a balance of 0 gives call source 35 and the ringing layout
        // instead of the action buttons.
        LayoutHeartMatchSuccessBinding binding = show(100, 0, 0);
        assertEquals(35, fragment.page.callSource);
        assertEquals(View.VISIBLE, binding.callLayout.getVisibility());
        assertEquals(View.GONE, binding.actionLayout.getVisibility());
        // The own avatar is hidden while the simulated call rings.
        assertEquals(View.INVISIBLE, binding.myAvatar.getVisibility());

        // unanswered, the ring ends by itself and the next match shows
        ShadowLooper.idleMainLooper(BasePresenter.SIMULATED_RING_MS, java.util.concurrent.TimeUnit.MILLISECONDS);
        // Once SIMULATED_RING_MS has passed unanswered, the page moves on to the second match, uid
        // 78.
        assertEquals("You and Rose like each other", binding.titleText.getText().toString());

        // Hanging up on the second match records "hung" and closes the page.
        binding.hangUpButton.performClick();
        assertEquals("hung", fragment.page.getAction());
        assertEquals(View.GONE, binding.getRoot().getVisibility());
    }

    @Test
    public void enoughDiamondsCallTheMatchAsAHeartBeatCall() throws Exception {
        // Connecting a peer as uid 77 puts a receiver online, unlike the first test, where the
        // call to 77 ends at once.
        CallPeer lily = new CallPeer(im.host(), 77);
        await(() -> im.isOnline(77));
        LayoutHeartMatchSuccessBinding binding = show(0, 30, 0);
        binding.videoCallButton.performClick();
        // the calling line shows, then its dots start with the next turn of the main looper
        await(() -> binding.callingText.getVisibility() == View.VISIBLE
                && binding.callingText.getText().toString().startsWith("Calling"));
        // Clicking video call records its action and hides the action buttons.
        assertEquals("video_call", fragment.page.getAction());
        assertEquals(View.GONE, binding.actionLayout.getVisibility());
        // The await lambda cannot throw checked exceptions, so a parse failure is wrapped in a
        // RuntimeException.
        await(() -> {
            try {
                return invite(77) != null;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        // The invite frame and the page's own call wrapper both carry the heart-beat source.
        assertEquals(ServerProtocol.LiveVideoType.MEDIA_CALL_HEART_BEAT.source, invite(77).getSource());
        assertEquals(ServerProtocol.LiveVideoType.MEDIA_CALL_HEART_BEAT, fragment.page.liveUserWrapper.getSource());
        // Lily answers: the call goes on in the call screen
        im.sendMediaCall(77, 7, PbMediaCall.MediaCall.newBuilder().setMsgType(IMMediaCallMsgType.ACCEPT.value())
                .setRoomId(fragment.page.liveUserWrapper.getRoomId()).build());
        // An ACCEPT carrying the page's room id makes the page start an activity whose "fragment"
        // extra names LivingPartyFragment.
        await(() -> Shadows.shadowOf(controller.get()).peekNextStartedActivity() != null);
        assertEquals(LivingPartyFragment.class.getCanonicalName(),
                Shadows.shadowOf(controller.get()).getNextStartedActivity().getStringExtra("fragment"));
        // The call manager is cleared and the peer closed so no call carries into the next test.
        VideoCallManager.get().clear();
        lily.close();
    }

    @Test
    public void shortOfDiamondsOpensTheShopAndASetConfirmAsksFirst() throws Exception {
        // A balance of 29 is one short of the 30 price, and confirm price 0 means no dialog asks
        // first.
        LayoutHeartMatchSuccessBinding binding = show(0, 29, 0);
        binding.videoCallButton.performClick();
        await(() -> fragment.getParentFragmentManager().findFragmentByTag("ShopDialog") != null);
        assertTrue(ShadowToast.showedToast("Not enough diamonds"));
        // No call was placed, so the calling line stays hidden.
        assertEquals(View.GONE, binding.callingText.getVisibility());

        // Saving a confirm price of 1 makes the next call ask before dialling.
        LocalDataSourceImpl.getInstance().saveUserConfig(new Gson().fromJson("{\"videoCallConfirmPrice\":1}", UserConfigResponse.class));
        BaseDialogFragment confirm = confirm(binding);
        // The confirm dialog's title names the match being called.
        assertEquals("Video call Lily", ((TextView) confirm.requireView().findViewById(R.id.tv_other_call_title)).getText().toString());
        // "Not now" closes it and calls no one
        confirm.requireView().findViewById(R.id.tv_other_call_cancel).performClick();
        // The dismissal has to commit on the main looper before isAdded can report it.
        ShadowLooper.idleMainLooper();
        assertFalse(confirm.isAdded());
        assertEquals(View.GONE, binding.callingText.getVisibility());
        confirm = confirm(binding);
        confirm.requireView().findViewById(R.id.tv_other_call_confirm).performClick();
        // Confirming places the call at once, showing the calling line.
        assertEquals(View.VISIBLE, binding.callingText.getVisibility());
        ShadowLooper.idleMainLooper();
        assertFalse(confirm.isAdded()); // closed over the calling page: one call
        await(() -> im.received.stream().anyMatch(f -> f.getCmd() == PbFrame.Cmd.MEDIA_CALL_VALUE));
        // Exactly one media call frame went out, so confirming did not dial twice.
        assertEquals(1, im.received.stream().filter(f -> f.getCmd() == PbFrame.Cmd.MEDIA_CALL_VALUE).count());
    }

    /** The match's call, past the click throttle, asks to confirm the price. */
    private BaseDialogFragment confirm(LayoutHeartMatchSuccessBinding binding) {
        // The throttle is reset because this is a second click on the same test's page and would
        // otherwise be dropped.
        ClickThrottle.lastClickTime = 0;
        binding.acceptButton.performClick();
        await(() -> fragment.getParentFragmentManager().findFragmentByTag("VideoCallNotEnoughDialog") != null);
        return (BaseDialogFragment) fragment.getParentFragmentManager().findFragmentByTag("VideoCallNotEnoughDialog");
    }
}

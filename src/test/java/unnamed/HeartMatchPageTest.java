package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static unnamed.SdkTestSupport.await;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.android.im.model.mediacall.IMMediaCallMsgType;
import com.cloud.im.proto.PbFrame;
import com.cloud.im.proto.PbMediaCall;
import com.common.architecture.base.BaseDialogFragment;
import com.fennevo.live.R;
import com.fennevo.live.app.AppViewModelFactory;
import com.fennevo.live.data.IMViewModel;
import com.fennevo.live.data.source.http.ApiClient;
import com.fennevo.live.data.source.http.ServerProtocol;
import com.fennevo.live.data.source.http.response.HeartMatchData;
import com.fennevo.live.data.source.http.response.UserConfigResponse;
import com.fennevo.live.data.source.local.LocalDataSourceImpl;
import com.fennevo.live.databinding.LayoutHeartMatchSuccessBinding;
import com.fennevo.live.module.match.heart.HeartConnectFragment;
import com.fennevo.live.module.match.party.LivingPartyFragment;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import standin.ApiServer;
import standin.ImServer;

/** The heart match result page of a signed-in user, against the API and IM stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class HeartMatchPageTest {
    private ApiServer api;
    private ImServer im;
    private ActivityController<FragmentActivity> controller;
    private HeartConnectFragment fragment;

    @Before
    public void setUp() throws Exception {
        ClickThrottle.lastClickTime = 0; // a click of an earlier test must not hold these back
        api = new ApiServer();
        im = new ImServer();
        ApiClient.setBaseUrl(api.url());
        api.addImServer(im.host());
        ImClientTest.signIn(5);
        AppViewModelFactory.getInstance(RuntimeEnvironment.getApplication()).create(IMViewModel.class).connectIM();
        await(() -> im.isOnline(5));
        api.setCallPrice(77, 30);
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
    }

    @After
    public void tearDown() {
        ImClientManager.getInstance().close();
        controller.destroy();
        im.stop();
        api.stop();
    }

    private LayoutHeartMatchSuccessBinding show(int imitateChance, int balance, int confirmPrice) {
        LocalDataSourceImpl local = LocalDataSourceImpl.getInstance();
        local.saveUserAsset(balance);
        local.saveUserConfig(new Gson().fromJson("{\"videoCallConfirmPrice\":" + confirmPrice
                + ",\"heartImitateCallChance\":" + imitateChance + "}", UserConfigResponse.class));
        fragment = new HeartConnectFragment();
        fragment.addMatches(Arrays.asList(new Gson().fromJson("{\"uid\":77,\"name\":\"Lily\"}", HeartMatchData.class),
                new Gson().fromJson("{\"uid\":78,\"name\":\"Rose\"}", HeartMatchData.class)));
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ShadowLooper.idleMainLooper();
        return fragment.page.binding;
    }

    private PbMediaCall.MediaCall invite(long uid) throws Exception {
        for (PbFrame.Frame frame : im.received) {
            if (frame.getCmd() == PbFrame.Cmd.MEDIA_CALL_VALUE && frame.getToUin() == uid) {
                return PbMediaCall.MediaCall.parseFrom(frame.getBody());
            }
        }
        return null;
    }

    @Test
    public void showsTheMatchAndNextMovesOnUntilNoneIsLeft() {
        LayoutHeartMatchSuccessBinding binding = show(0, 0, 0);
        assertEquals("You and Lily like each other", binding.titleText.getText().toString());
        assertEquals(36, fragment.page.callSource);
        assertEquals(View.VISIBLE, binding.actionLayout.getVisibility());
        assertEquals(View.GONE, binding.callLayout.getVisibility());
        assertEquals(View.VISIBLE, binding.backButton.getVisibility());

        binding.nextButton.performClick();
        assertEquals("next", fragment.page.getAction());
        assertEquals(5, fragment.page.closeReason);
        assertEquals("You and Rose like each other", binding.titleText.getText().toString());
        binding.nextButton.performClick();
        assertEquals(View.GONE, binding.getRoot().getVisibility());
    }

    @Test
    public void aSimulatedCallRingsUntilHungUpOrUnanswered() {
        LayoutHeartMatchSuccessBinding binding = show(100, 0, 0);
        assertEquals(35, fragment.page.callSource);
        assertEquals(View.VISIBLE, binding.callLayout.getVisibility());
        assertEquals(View.GONE, binding.actionLayout.getVisibility());
        assertEquals(View.INVISIBLE, binding.myAvatar.getVisibility());

        // unanswered, the ring ends by itself and the next match shows
        ShadowLooper.idleMainLooper(BasePresenter.SIMULATED_RING_MS, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals("You and Rose like each other", binding.titleText.getText().toString());

        binding.hangUpButton.performClick();
        assertEquals("hung", fragment.page.getAction());
        assertEquals(View.GONE, binding.getRoot().getVisibility());
    }

    @Test
    public void enoughDiamondsCallTheMatchAsAHeartBeatCall() throws Exception {
        CallPeer lily = new CallPeer(im.host(), 77);
        await(() -> im.isOnline(77));
        LayoutHeartMatchSuccessBinding binding = show(0, 30, 0);
        binding.videoCallButton.performClick();
        // the calling line shows, then its dots start with the next turn of the main looper
        await(() -> binding.callingText.getVisibility() == View.VISIBLE
                && binding.callingText.getText().toString().startsWith("Calling"));
        assertEquals("video_call", fragment.page.getAction());
        assertEquals(View.GONE, binding.actionLayout.getVisibility());
        await(() -> {
            try {
                return invite(77) != null;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        assertEquals(ServerProtocol.LiveVideoType.MEDIA_CALL_HEART_BEAT.source, invite(77).getSource());
        assertEquals(ServerProtocol.LiveVideoType.MEDIA_CALL_HEART_BEAT, fragment.page.liveUserWrapper.getSource());
        // Lily answers: the call goes on in the call screen
        im.sendMediaCall(77, 5, PbMediaCall.MediaCall.newBuilder().setMsgType(IMMediaCallMsgType.ACCEPT.value())
                .setRoomId(fragment.page.liveUserWrapper.getRoomId()).build());
        await(() -> Shadows.shadowOf(controller.get()).peekNextStartedActivity() != null);
        assertEquals(LivingPartyFragment.class.getCanonicalName(),
                Shadows.shadowOf(controller.get()).getNextStartedActivity().getStringExtra("fragment"));
        VideoCallManager.get().clear();
        lily.close();
    }

    @Test
    public void shortOfDiamondsOpensTheShopAndASetConfirmAsksFirst() {
        LayoutHeartMatchSuccessBinding binding = show(0, 29, 0);
        binding.videoCallButton.performClick();
        await(() -> fragment.getParentFragmentManager().findFragmentByTag("ShopDialog") != null);
        assertTrue(ShadowToast.showedToast("Not enough diamonds"));
        assertEquals(View.GONE, binding.callingText.getVisibility());

        LocalDataSourceImpl.getInstance().saveUserConfig(new Gson().fromJson("{\"videoCallConfirmPrice\":1}", UserConfigResponse.class));
        ClickThrottle.lastClickTime = 0; // past the click throttle
        binding.acceptButton.performClick();
        await(() -> fragment.getParentFragmentManager().findFragmentByTag("VideoCallNotEnoughDialog") != null);
        BaseDialogFragment confirm = (BaseDialogFragment) fragment.getParentFragmentManager().findFragmentByTag("VideoCallNotEnoughDialog");
        assertNotNull(confirm.requireView().findViewById(R.id.tv_other_call_price));
        confirm.requireView().findViewById(R.id.tv_other_call_confirm).performClick();
        assertEquals(View.VISIBLE, binding.callingText.getVisibility());
    }
}

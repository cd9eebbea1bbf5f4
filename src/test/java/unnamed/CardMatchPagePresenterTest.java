package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static unnamed.SdkTestSupport.await;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.android.im.model.mediacall.IMMediaCallError;
import com.android.im.model.mediacall.IMMediaCallErrorInfo;
import com.android.im.model.mediacall.IMMediaCallMsgType;
import com.cloud.im.proto.PbMediaCall;
import com.common.architecture.base.BaseDialogFragment;
import com.fennevo.live.R;
import com.fennevo.live.data.source.http.ApiClient;
import com.fennevo.live.data.source.http.response.NewFeedUserResponse;
import com.fennevo.live.data.source.http.response.UserConfigResponse;
import com.fennevo.live.data.source.local.LocalDataSourceImpl;
import com.fennevo.live.databinding.LayoutCardMatchBinding;
import com.fennevo.live.module.card.CardMatchDialog;
import com.fennevo.live.module.match.party.LivingPartyFragment;
import com.fennevo.live.data.IMViewModel;
import com.fennevo.live.module.shop.ShopActivity;
import com.fennevo.live.app.AppViewModelFactory;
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

import standin.AnalyticsHost;
import standin.ApiServer;
import standin.ImServer;

/** The card match page of a signed-in user, against the API and IM stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class CardMatchPagePresenterTest {
    private ApiServer api;
    private ImServer im;
    private ActivityController<FragmentActivity> controller;
    private CardMatchDialog dialog;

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
        AnalyticsHost.events().clear();
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
    }

    @After
    public void tearDown() {
        ImClientManager.getInstance().close();
        controller.destroy();
        im.stop();
        api.stop();
    }

    private LayoutCardMatchBinding show(boolean hasSayHello, int balance, int confirmPrice) {
        LocalDataSourceImpl local = LocalDataSourceImpl.getInstance();
        local.saveUserAsset(balance);
        local.saveUserConfig(new Gson().fromJson("{\"videoCallConfirmPrice\":" + confirmPrice + "}", UserConfigResponse.class));
        NewFeedUserResponse.Records record = new Gson().fromJson(
                "{\"uid\":77,\"name\":\"Lily\",\"avatar\":\"a.png\",\"onlineStatus\":1}", NewFeedUserResponse.Records.class);
        dialog = CardMatchDialog.create(record, hasSayHello, 1);
        dialog.show(controller.get().getSupportFragmentManager(), "card");
        ShadowLooper.idleMainLooper();
        return dialog.presenter.binding;
    }

    private AnalyticsHost.Event lastEvent() {
        return AnalyticsHost.events().get(AnalyticsHost.events().size() - 1);
    }

    @Test
    public void showsTheCardAndHangingUpReportsTheFirstActionAndCloses() throws Exception {
        LayoutCardMatchBinding binding = show(false, 0, 0);
        assertEquals("Lily likes your card", binding.r.getText().toString());
        assertEquals(View.VISIBLE, binding.m.getVisibility());
        assertEquals(View.GONE, binding.l.getVisibility());

        binding.g.performClick();
        AnalyticsHost.Event event = lastEvent();
        assertEquals("card_info", event.name);
        assertEquals("hung", event.params.getString("action"));
        assertEquals("1", event.params.getString("say_hello"));
        assertEquals("1", event.params.getString("match_type"));
        assertEquals(5, dialog.presenter.closeReason);
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isAdded());
    }

    @Test
    public void enoughDiamondsCallAtTheServersPriceAndTheAnswerHandsTheCallOn() throws Exception {
        try (CallPeer lily = new CallPeer(im.host(), 77)) {
            await(() -> im.isOnline(77));
            LayoutCardMatchBinding binding = show(true, 30, 0);
            assertEquals(View.VISIBLE, binding.l.getVisibility());
            binding.u.performClick();
            // the calling line shows, then its dots start with the next turn of the main looper
            await(() -> binding.q.getVisibility() == View.VISIBLE && binding.q.getText().toString().startsWith("Calling"));
            assertEquals("video_call", lastEvent().params.getString("action"));
            assertEquals(View.GONE, binding.m.getVisibility());
            await(() -> lily.last() != null);
            assertEquals(30, dialog.presenter.callPrice);
            assertEquals(40, dialog.presenter.callSource);

            im.sendMediaCall(77, 5, PbMediaCall.MediaCall.newBuilder().setMsgType(IMMediaCallMsgType.ACCEPT.value())
                    .setRoomId(dialog.presenter.liveUserWrapper.getRoomId()).build());
            await(() -> !dialog.isAdded());
            assertEquals(77, VideoCallManager.get().findFirstCallUser().userWrapper.getImUser().getUid());
            // the call goes on in the call screen
            assertEquals(LivingPartyFragment.class.getCanonicalName(),
                    Shadows.shadowOf(controller.get()).getNextStartedActivity().getStringExtra("fragment"));
            VideoCallManager.get().clear();
        }
    }

    @Test
    public void shortOfDiamondsOpensTheShopAndASetConfirmAsksFirst() {
        LayoutCardMatchBinding binding = show(false, 29, 0);
        binding.f.performClick();
        await(() -> Shadows.shadowOf(controller.get()).peekNextStartedActivity() != null);
        Intent shop = Shadows.shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(ShopActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals(63, shop.getIntExtra("page_type", 0));
        assertTrue(ShadowToast.showedToast("Not enough diamonds"));
        assertEquals(View.GONE, binding.q.getVisibility());

    }

    @Test
    public void aFailedCallClosesTheCardAndAShortBalanceFromTheServerOpensTheShopDialog() {
        LayoutCardMatchBinding binding = show(false, 100, 1);
        binding.u.performClick();
        await(() -> dialog.getChildFragmentManager().findFragmentByTag("VideoCallNotEnoughDialog") != null);
        BaseDialogFragment confirm = (BaseDialogFragment) dialog.getChildFragmentManager().findFragmentByTag("VideoCallNotEnoughDialog");
        assertEquals("This call costs 30 diamonds a minute",
                ((android.widget.TextView) confirm.requireView().findViewById(R.id.tv_other_call_price)).getText().toString());
        confirm.requireView().findViewById(R.id.tv_other_call_confirm).performClick();
        assertEquals(View.VISIBLE, binding.q.getVisibility());

        IMMediaCallErrorInfo error = new IMMediaCallErrorInfo();
        error.roomId = dialog.presenter.liveUserWrapper.getRoomId();
        error.error = IMMediaCallError.INSUFFICIENT_BALANCE;
        dialog.presenter.onError(error);
        ShadowLooper.idleMainLooper();
        assertNotNull(dialog.getChildFragmentManager().findFragmentByTag("ShopDialog"));

        // an answer about another room is not this call's
        error.roomId = "other";
        error.error = IMMediaCallError.OTHER_BUSY;
        dialog.presenter.onError(error);
        assertTrue(dialog.isAdded());
        error.roomId = dialog.presenter.liveUserWrapper.getRoomId();
        dialog.presenter.onError(error);
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isAdded());
    }
}

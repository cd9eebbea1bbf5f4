/*
 * Runs the card page as the home page of a user signed in over IM, against API and IM servers made
 * fresh for each test, with user 77 priced at 30. launch stores a balance, opens the main screen
 * with a home order that carries the video-call confirm price, connects IM and waits until user 7
 * is online. show first adds Lily (77) as a match user so that a card appears, then returns that
 * card's binding. Tests click the card's buttons and check started intents, toasts, analytics
 * events, presenter fields and the call frames that a CallPeer for 77 receives, waiting with await
 * wherever the app answers asynchronously.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static unnamed.SdkTestSupport.await;

import android.content.Intent;
import android.view.View;

import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.im.model.mediacall.IMMediaCallError;
import com.android.im.model.mediacall.IMMediaCallErrorInfo;
import com.android.im.model.mediacall.IMMediaCallMsgType;
import com.cloud.im.proto.PbMediaCall;
import com.common.architecture.base.BaseDialogFragment;
import com.fennevo.live.R;
import com.fennevo.live.data.source.http.ApiClient;
import com.fennevo.live.data.source.local.LocalDataSourceImpl;
import com.fennevo.live.databinding.LayoutCardMatchBinding;
import com.fennevo.live.module.card.CardMatchDialog;
import com.fennevo.live.module.main.HomeLauncher;
import com.fennevo.live.module.main.MainWithOpenAnimatorActivity;
import com.fennevo.live.module.match.party.LivingPartyFragment;
import com.fennevo.live.data.IMViewModel;
import com.fennevo.live.module.shop.ShopActivity;
import com.fennevo.live.app.AppViewModelFactory;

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

import standin.AnalyticsHost;
import standin.ApiServer;
import standin.ImServer;

/** The card page as the home page of a signed-in user, against the API and IM stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class CardMatchPagePresenterTest {
    private ApiServer api;
    private ImServer im;
    private ActivityController<MainWithOpenAnimatorActivity> controller;
    private CardMatchDialog dialog;

    @Before
    public void setUp() throws Exception {
        ClickThrottle.lastClickTime = 0; // a click of an earlier test must not hold these back
        api = new ApiServer();
        im = new ImServer();
        // The API client is pointed at the local API server, which is given the IM server's host
        // before any screen starts.
        ApiClient.setBaseUrl(api.url());
        api.addImServer(im.host());
        api.setCallPrice(77, 30);
        // Events from earlier tests are cleared so that lastEvent sees only this test's.
        AnalyticsHost.events().clear();
    }

    @After
    public void tearDown() {
        ImClientManager.getInstance().close();
        HomeLauncher.close(controller);
        im.stop();
        api.stop();
    }

    /** The main screen with the card page first, signed in over IM. */
    private Fragment launch(int balance, int confirmPrice) {
        LocalDataSourceImpl.getInstance().saveUserAsset(balance);
        // The extra JSON field sets videoCallConfirmPrice in the home order to confirmPrice.
        controller = HomeLauncher.launch(api, HomeLauncher.homeOrder(3, ",\"videoCallConfirmPrice\":" + confirmPrice));
        AppViewModelFactory.getInstance(RuntimeEnvironment.getApplication()).create(IMViewModel.class).connectIM();
        // The home page is returned only once the IM server sees user 7 online.
        await(() -> im.isOnline(7));
        return HomeLauncher.homePage(controller);
    }

    /** The card of the server's user Lily on the card page. */
    private LayoutCardMatchBinding show(int balance, int confirmPrice) throws Exception {
        // Lily is added before launch so that the first fetch already has a card.
        api.addMatchUser(77, "Lily", null);
        Fragment page = launch(balance, confirmPrice);
        await(() -> page.getChildFragmentManager().findFragmentById(R.id.fl_card_page) != null);
        dialog = (CardMatchDialog) page.getChildFragmentManager().findFragmentById(R.id.fl_card_page);
        return dialog.presenter.binding;
    }

    /**
     * The newest analytics event; the get throws if none was logged.
     */
    private AnalyticsHost.Event lastEvent() {
        return AnalyticsHost.events().get(AnalyticsHost.events().size() - 1);
    }

    @Test
    public void anEmptyAnswerAsksAgainOnTapThenHangingUpReportsTheFirstActionAndCloses() throws Exception {
        // With no match user yet, the page shows its empty state. Lily is added only then, and
        // tapping the state fetches again.
        Fragment page = launch(0, 0);
        TextView state = page.requireView().findViewById(R.id.tv_card_page_state);
        await(() -> state.getVisibility() == View.VISIBLE); // no one recommended yet
        assertEquals("Nothing here yet", state.getText().toString());
        api.addMatchUser(77, "Lily", null);
        state.performClick();
        await(() -> page.getChildFragmentManager().findFragmentById(R.id.fl_card_page) != null);
        dialog = (CardMatchDialog) page.getChildFragmentManager().findFragmentById(R.id.fl_card_page);
        LayoutCardMatchBinding binding = dialog.presenter.binding;
        assertEquals("Lily likes your card", binding.tvCardTitle.getText().toString());
        assertEquals(View.VISIBLE, binding.flCardActions.getVisibility());
        assertEquals(View.GONE, binding.flCardSayHello.getVisibility());

        // Hanging up logs card_info with action hung, say_hello 1 and match_type 1, and sets close
        // reason 5. The dialog is removed once the looper runs, and the empty state comes back
        // because Lily was the only card.
        binding.ivCardHangUp.performClick();
        AnalyticsHost.Event event = lastEvent();
        assertEquals("card_info", event.name);
        assertEquals("hung", event.params.getString("action"));
        assertEquals("1", event.params.getString("say_hello"));
        assertEquals("1", event.params.getString("match_type"));
        assertEquals(5, dialog.presenter.closeReason);
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isAdded());
        assertEquals(View.VISIBLE, state.getVisibility()); // the last card
    }

    @Test
    public void enoughDiamondsCallAtTheServersPriceAndTheAnswerHandsTheCallOn() throws Exception {
        // Lily's peer connects first, and the test waits until it is online, so the call rings;
        // try-with-resources closes it.
        try (CallPeer lily = new CallPeer(im.host(), 77)) {
            await(() -> im.isOnline(77));
            LayoutCardMatchBinding binding = show(30, 0);
            binding.tvCardCall.performClick();
            // the calling line shows, then its dots start with the next turn of the main looper
            await(() -> binding.tvCardCalling.getVisibility() == View.VISIBLE && binding.tvCardCalling.getText().toString().startsWith("Calling"));
            assertEquals(View.GONE, binding.flCardActions.getVisibility());
            // An invite frame reaching Lily shows the call went out. The presenter then holds
            // price 30, from setCallPrice(77, 30), and source 41.
            await(() -> lily.last() != null);
            assertEquals(30, dialog.presenter.callPrice);
            assertEquals(41, dialog.presenter.callSource);

            // The ACCEPT comes as if from 77 to 7 and carries the card's own room id, the one the
            // presenter matches answers against.
            im.sendMediaCall(77, 7, PbMediaCall.MediaCall.newBuilder().setMsgType(IMMediaCallMsgType.ACCEPT.value())
                    .setRoomId(dialog.presenter.liveUserWrapper.getRoomId()).build());
            await(() -> !dialog.isAdded());
            assertEquals(77, VideoCallManager.get().findFirstCallUser().userWrapper.getImUser().getUid());
            // the call goes on in the call screen
            assertEquals(LivingPartyFragment.class.getCanonicalName(),
                    Shadows.shadowOf(controller.get()).getNextStartedActivity().getStringExtra("fragment"));
            // Clears the call user that the answer left in VideoCallManager.
            VideoCallManager.get().clear();
        }
    }

    @Test
    public void shortOfDiamondsOpensTheShop() throws Exception {
        // A balance of 29 is one below Lily's price of 30. The call tap therefore opens the shop
        // with page type 63 and a toast, and the calling line never shows.
        LayoutCardMatchBinding binding = show(29, 0);
        binding.tvCardCall.performClick();
        await(() -> Shadows.shadowOf(controller.get()).peekNextStartedActivity() != null);
        Intent shop = Shadows.shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(ShopActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals(63, shop.getIntExtra("page_type", 0));
        assertTrue(ShadowToast.showedToast("Not enough diamonds"));
        assertEquals(View.GONE, binding.tvCardCalling.getVisibility());

    }

    /** The card's video call asks to confirm the server's price. */
    private BaseDialogFragment confirm(LayoutCardMatchBinding binding) {
        // Tapping video call shows the confirm dialog, tagged VideoCallNotEnoughDialog, among the
        // card's child fragments.
        binding.tvCardVideoCall.performClick();
        await(() -> dialog.getChildFragmentManager().findFragmentByTag("VideoCallNotEnoughDialog") != null);
        return (BaseDialogFragment) dialog.getChildFragmentManager().findFragmentByTag("VideoCallNotEnoughDialog");
    }

    private static String text(BaseDialogFragment dialog, int id) {
        return ((TextView) dialog.requireView().findViewById(id)).getText().toString();
    }

    @Test
    public void aFailedCallClosesTheCardAndAShortBalanceFromTheServerOpensTheShopDialog() throws Exception {
        // Not in try-with-resources; it is closed by hand at the end of the test.
        CallPeer lily = new CallPeer(im.host(), 77); // online: the call rings
        await(() -> im.isOnline(77));
        // Balance 100 covers the price, and confirm price 1 goes into the home order; the dialog
        // shows Lily's name and the server's price of 30.
        LayoutCardMatchBinding binding = show(100, 1);
        BaseDialogFragment confirm = confirm(binding);
        assertEquals("Video call Lily", text(confirm, R.id.tv_other_call_title));
        assertEquals("This call costs 30 diamonds a minute", text(confirm, R.id.tv_other_call_price));
        // "Not now" closes it and calls no one
        confirm.requireView().findViewById(R.id.tv_other_call_cancel).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(confirm.isAdded());
        assertEquals(View.GONE, binding.tvCardCalling.getVisibility());
        // The throttle is reset so that the second video-call tap, made right after the first, is
        // not held back.
        ClickThrottle.lastClickTime = 0;
        confirm = confirm(binding);
        confirm.requireView().findViewById(R.id.tv_other_call_confirm).performClick();
        // Confirm shows the calling line at once and closes the dialog after the looper runs;
        // exactly one invite reaches Lily.
        assertEquals(View.VISIBLE, binding.tvCardCalling.getVisibility());
        ShadowLooper.idleMainLooper();
        assertFalse(confirm.isAdded()); // closed over the calling page: one call
        await(() -> lily.last() != null);
        assertEquals(1, lily.calls.size());

        // The error is handed straight to the presenter's onError. INSUFFICIENT_BALANCE for this
        // call's room puts a ShopDialog among the card's child fragments.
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
        // OTHER_BUSY for the call's own room closes the card once the looper runs.
        error.roomId = dialog.presenter.liveUserWrapper.getRoomId();
        dialog.presenter.onError(error);
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isAdded());
        lily.close();
    }
}

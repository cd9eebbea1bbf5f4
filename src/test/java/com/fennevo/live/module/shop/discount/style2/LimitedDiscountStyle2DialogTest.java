/*
 * Robolectric tests for the style-2 limited-discount offer dialog. Offers are registered on the
 * local API server and fetched through the application-level ShopPayViewModel. The dialog is
 * either reached from the main screen after its start award is claimed, or queued with WindowQueue
 * onto a bare FragmentActivity. setUp installs a fresh fake Play store in
 * PlayBillingClient.playStore, which supplies product prices, purchase outcomes and the billing
 * setup code. The tests check the rendered prices, the discount and the countdown, and that only a
 * paid purchase credits the account and closes the offer. They also cover the multi-channel pay
 * sheet that opens the server's pay page, and a buy button that does nothing when billing is
 * unavailable.
 */
package com.fennevo.live.module.shop.discount.style2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.SdkTestSupport.await;

import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.fennevo.live.R;
import com.fennevo.live.app.VideoChatApp;
import com.fennevo.live.data.ShopPayViewModel;
import com.fennevo.live.data.source.http.ApiClient;
import com.fennevo.live.data.source.http.response.ShopProductInfo;
import com.fennevo.live.data.source.http.response.UserConfigResponse;
import com.fennevo.live.data.source.local.LocalDataSourceImpl;
import com.fennevo.live.module.main.HomeLauncher;
import com.fennevo.live.module.main.MainWithOpenAnimatorActivity;
import com.fennevo.live.module.reward.FreeDiamondDialog;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.List;

import standin.ApiServer;
import unnamed.PlayBillingClient;
import unnamed.TickTimerManager;
import unnamed.WindowQueue;
import unnamed.WindowRequest;

@RunWith(RobolectricTestRunner.class)
public class LimitedDiscountStyle2DialogTest {

    private ApiServer server;
    private PlayBillingClient.PlayStore store;
    private ActivityController<FragmentActivity> controller;
    private FragmentActivity activity;
    private ActivityController<MainWithOpenAnimatorActivity> main;

    @Before
    public void setUp() throws Exception {
        server = new ApiServer();
        ApiClient.setBaseUrl(server.url());
        // Assigns a new fake store to the static field for each test, so products and pending
        // outcomes never carry over between tests.
        store = PlayBillingClient.playStore = new PlayBillingClient.PlayStore();
        // A plain activity, brought up to resumed, hosts the dialogs queued by queue(); only
        // afterAward uses the real main screen.
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        // main is set only by afterAward, so the other tests have no main screen to close.
        if (main != null) {
            HomeLauncher.close(main);
        }
        controller.destroy();
        server.stop();
    }

    /** The offers as the server sends them, through the app's shop (which starts the countdown). */
    private ShopProductInfo offer(String channels, long countDown) throws Exception {
        // Every offer is 100 gold plus 20 extra at 2.99 against 9.99; only the channels and the
        // countdown passed to the server vary.
        server.addDiscountOffer(new JSONObject("{\"productChannels\":" + channels + ",\"gold\":100,\"maxExtraGold\":20,"
                + "\"price\":2.99,\"originalPrice\":9.99,\"currencySymbol\":\"$\",\"position\":\"3\"}"), countDown);
        // The view model comes from the application's provider rather than a screen's own, so the
        // dialogs use this same fetched list.
        ShopPayViewModel shop = VideoChatApp.get().getAppViewModelProvider().get(ShopPayViewModel.class);
        shop.requestDiscountProductList();
        // The request is asynchronous; the list stays null until the server answers.
        await(() -> shop.getDiscountProductList().getValue() != null);
        // Only the first offer in the returned list is used.
        return shop.getDiscountProductList().getValue().get(0);
    }

    /** The main screen's offer after its start's award is claimed, which asks for the offers (showDiscount). */
    private LimitedDiscountStyle2Dialog afterAward() throws Exception {
        server.offerAward(9, 50);
        server.putStartData("award", new JSONObject("{\"id\":9,\"gold\":50}"));
        main = HomeLauncher.launch(server, "{}");
        FragmentManager fm = main.get().getSupportFragmentManager();
        await(() -> fm.findFragmentByTag(FreeDiamondDialog.class.getName()) != null);
        // Claiming the award is what leads the main screen on to the offer.
        fm.findFragmentByTag(FreeDiamondDialog.class.getName()).requireView().findViewById(R.id.fl_free_claim).performClick();
        // The non-short-circuit | makes executePendingTransactions run on every poll, before the
        // tag lookup, whatever it returns.
        await(() -> fm.executePendingTransactions() | fm.findFragmentByTag("LimitedDiscountDialog") != null);
        return (LimitedDiscountStyle2Dialog) fm.findFragmentByTag("LimitedDiscountDialog");
    }

    /** Queued as the home screen queues its popups. */
    private LimitedDiscountStyle2Dialog queue(ShopProductInfo product) {
        LimitedDiscountStyle2Dialog dialog = LimitedDiscountStyle2Dialog.getDiscountDialog("home", product);
        WindowQueue.getInstance().showWindow(activity, activity.getSupportFragmentManager(),
                new WindowRequest.WindowRequestBuilder().window(dialog).priority(5).setWindowName(dialog.getClassName()).build());
        // The queue shows (or holds) the window through the main looper, so this idles before the
        // dialog's state is checked.
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    private String text(DialogFragment dialog, int id) {
        return ((TextView) dialog.requireView().findViewById(id)).getText().toString();
    }

    @Test
    public void offerShowsPlayPricesAndCountdownAndOnlyAPaidPurchaseCreditsAndClosesIt() throws Exception {
        // A product priced at $2.99 whose id matches the channel 0 product id of the offer below.
        store.addProduct("gem_sale", "inapp", "$2.99");
        server.setBalance(5);
        server.addDiscountOffer(new JSONObject("{\"productChannels\":[{\"channel\":0,\"platformProductId\":\"gem_sale\"}],"
                + "\"gold\":100,\"maxExtraGold\":20,\"price\":2.99,\"originalPrice\":9.99,\"currencySymbol\":\"$\",\"position\":\"3\"}"), 60_000);
        LimitedDiscountStyle2Dialog dialog = afterAward();
        assertTrue(dialog.isDialogShowing());
        // The balance of 5 plus the award of 50.
        assertEquals(55, server.balance()); // the award
        assertEquals(123, dialog.pageType);
        assertEquals("100", text(dialog, R.id.tv_limited_gold));
        assertEquals("+20", text(dialog, R.id.tv_limited_extra_gold));
        // 2.99 against 9.99 is about 0.30 of the original price, shown as 70% off.
        assertEquals("70% OFF", text(dialog, R.id.tv_limited_off));
        assertEquals("$2.99", text(dialog, R.id.tv_limited_price));
        assertEquals("$9.99", text(dialog, R.id.tv_limited_original_price));
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        // After two seconds of a 60-second countdown the text reads 00:00:58, so it starts with
        // "00:00:5".
        assertTrue(text(dialog, R.id.tv_limited_countdown).startsWith("00:00:5"));

        // the Play sheet is closed unpaid: nothing is credited and the offer stays
        dialog.requireView().findViewById(R.id.tv_limited_buy).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(dialog.isDialogShowing());
        assertEquals(55, server.balance());

        // The next purchase flow is paid; the earlier click had no such outcome queued and ended
        // unpaid.
        store.payNextFlow(false);
        dialog.requireView().findViewById(R.id.tv_limited_buy).performClick();
        await(() -> dialog.getDialog() == null);
        // 55 + 100 gold + 20 extra = 175, on the server and in the local cache.
        assertEquals(175, server.balance());
        assertEquals(175, LocalDataSourceImpl.getInstance().getUserAsset());
        // Closing the paid offer also leaves the window queue with nothing showing.
        assertFalse(WindowQueue.getInstance().hasShowingWindow());
    }

    @Test
    public void withoutARunningCountdownTheOfferWaitsAndItsVideoPlaysUntilTheCountdownCloses() throws Exception {
        String video = "http://127.0.0.1/offer.mp4";
        // Registers the video with Robolectric's media player as 10 seconds long with no
        // preparation delay, so the dialog's player can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), new ShadowMediaPlayer.MediaInfo(10_000, 0));
        // offerStyleTest in the saved user config holds the video URL; the asserts below expect
        // the video container instead of the picture.
        LocalDataSourceImpl.getInstance().saveUserConfig(new Gson().fromJson("{\"offerStyleTest\":\"" + video + "\"}",
                UserConfigResponse.class));
        ShopProductInfo product = offer("[{\"channel\":0,\"platformProductId\":\"gem_sale\"}]", 0);
        // With the timer at 0 there is no time left, so the queued dialog is held and not shown.
        TickTimerManager.get().startTimer(0); // the offer's time is up

        LimitedDiscountStyle2Dialog dialog = queue(product);
        assertNull(dialog.getDialog());

        // as the match screen lets the home popups show again
        TickTimerManager.get().startTimer(3_000);
        WindowQueue.getInstance().enableWindow("LimitedDiscountDialog");
        // Enabling the window by name and then continuing the queue is what shows the held dialog.
        WindowQueue.getInstance().continueShow(activity, activity.getSupportFragmentManager());
        ShadowLooper.idleMainLooper();
        assertTrue(dialog.isDialogShowing());
        assertEquals(View.VISIBLE, dialog.requireView().findViewById(R.id.fl_limited_video).getVisibility());
        assertEquals(View.GONE, dialog.requireView().findViewById(R.id.iv_limited_picture).getVisibility());
        int keepOn = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        // The keep-screen-on flag is set on the host activity's window while the video plays.
        assertEquals(keepOn, activity.getWindow().getAttributes().flags & keepOn);

        // Four seconds passes the 3-second countdown: the dialog closes and the keep-screen-on
        // flag is cleared.
        ShadowLooper.idleMainLooper(4, java.util.concurrent.TimeUnit.SECONDS);
        assertNull(dialog.getDialog());
        assertEquals(0, activity.getWindow().getAttributes().flags & keepOn);
        // Resets the saved config so the video URL does not reach later tests through the shared
        // local store.
        LocalDataSourceImpl.getInstance().saveUserConfig(new UserConfigResponse());
    }

    @Test
    public void severalChannelsOpenThePaySheetAndAnotherChannelPaysOnTheServersPage() throws Exception {
        // Two channels: 0 with a Play product id and 2 with a card product id.
        ShopProductInfo product = offer("[{\"channel\":0,\"platformProductId\":\"gem_multi\"},"
                + "{\"channel\":2,\"platformProductId\":\"card_multi\"}]", 60_000);
        LimitedDiscountStyle2Dialog dialog = queue(product);
        // Waits until Play is reported available for this product, so the buy click takes the
        // pay-sheet path.
        await(() -> VideoChatApp.get().getAppViewModelProvider().get(ShopPayViewModel.class).isGooglePlayAvailable(activity, product));

        dialog.requireView().findViewById(R.id.tv_limited_buy).performClick();
        ShadowLooper.idleMainLooper();
        View close = dialog.requireView().findViewById(R.id.iv_limited_close);
        // The close icon is hidden while the pay sheet is open.
        assertEquals(View.INVISIBLE, close.getVisibility());
        DialogFragment pay = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("PayDialog");
        assertNotNull(pay);
        // The second row in the channel list belongs to channel 2.
        TextView other = (TextView) ((android.view.ViewGroup) pay.requireView().findViewById(R.id.ll_pay_channels)).getChildAt(1);
        other.performClick();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // The page URL is built on the server's base URL, with the server's order id 1 and channel
        // 2.
        assertTrue(page.getDataString().startsWith(server.url() + "pay/page?order=1&channel=2"));
        ShadowLooper.idleMainLooper();
        // Once the page has been opened, the close icon shows again and can close the offer.
        assertEquals(View.VISIBLE, close.getVisibility());

        close.performClick();
        ShadowLooper.idleMainLooper();
        assertNull(dialog.getDialog());
    }

    @Test
    public void withoutPlayTheBuyButtonDoesNothing() throws Exception {
        store.setupResponseCode = 3; // BILLING_UNAVAILABLE
        ShopProductInfo product = offer("[{\"channel\":0,\"platformProductId\":\"gem_sale\"}]", 60_000);
        LimitedDiscountStyle2Dialog dialog = queue(product);
        dialog.requireView().findViewById(R.id.tv_limited_buy).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(dialog.isDialogShowing());
        // Nothing was bought and no pay sheet was opened.
        assertEquals(List.of(), store.owned());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("PayDialog"));
        dialog.dismissDialog();
        // Idling lets the dismissal finish before tearDown destroys the host activity.
        ShadowLooper.idleMainLooper();
    }
}

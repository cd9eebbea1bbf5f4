/*
 * Robolectric tests that drive the free-diamond award popup end to end. Each test seeds a local
 * API server with a balance of 10 and an award worth 50 diamonds, then launches the main screen
 * with that award in its start data. It waits for the dialog fragment to appear, clicks its
 * buttons, and checks the server balance, the locally cached asset, toasts and the flattened
 * analytics event names. An ad server runs for each test to cover the rewarded-ad paths. Tear-down
 * closes the activity, stops the ad server, puts back the SDK base URL captured when the test
 * object was built, and then stops the API server.
 */
package com.fennevo.live.module.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.SdkTestSupport.await;

import android.view.View;
import android.widget.TextView;


import com.fennevo.live.R;
import com.fennevo.live.data.source.http.ApiClient;
import com.fennevo.live.data.source.http.response.GetAwardResponse;
import com.fennevo.live.data.source.local.LocalDataSourceImpl;
import com.fennevo.live.module.main.HomeLauncher;
import com.fennevo.live.module.main.MainWithOpenAnimatorActivity;
import com.google.gson.Gson;
import com.zalreto.android.tracking.sdk.core.config.Config;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.AdServer;
import standin.AnalyticsHost;
import standin.ApiServer;
import unnamed.AwardEvent;
import unnamed.EventBus;
import unnamed.MediaCallStateManager;
import unnamed.SdkTestSupport;

@RunWith(RobolectricTestRunner.class)
public class FreeDiamondDialogTest {

    private ApiServer server;
    private AdServer adServer;
    /**
     * Read when the test object is built, before anything in setUp runs, so tearDown can put the
     * tracking SDK back on the URL it started with.
     */
    private final String sdkBaseUrl = Config.getBaseUrl();
    private ActivityController<MainWithOpenAnimatorActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = new ApiServer();
        // Points the app's HTTP client at the local server; this has to happen before the launch
        // so the start request and the claim reach it.
        ApiClient.setBaseUrl(server.url());
        adServer = SdkTestSupport.startAdServer();
        // Balance 10 plus award 9 worth 50 gives the 60 expected after a plain claim, and 110 (10
        // + 2 × 50) after the ad doubles it.
        server.setBalance(10);
        server.offerAward(9, 50);
        // The analytics host keeps events in a static list that outlives each test, so it is
        // emptied before every run.
        AnalyticsHost.events().clear();
    }

    @After
    public void tearDown() {
        // The activity is closed first, so the screen stops using the servers before they are shut
        // down.
        HomeLauncher.close(controller);
        adServer.stop();
        Config.setBaseUrl(sdkBaseUrl); // the SDK's tracker keeps posting there after this test
        server.stop();
    }

    /**
     * Builds the award JSON the server hands out; only the id and the enabledAd flag vary, and
     * gold is always 50. For example, award(8, false) is an award with id 8 and no ad.
     */
    private static JSONObject award(long id, boolean ad) throws Exception {
        return new JSONObject("{\"id\":" + id + ",\"gold\":50,\"clickAction\":1,\"closeAction\":0,\"genderSelectAction\":2,"
                + "\"showCount\":3,\"enabledAd\":" + ad + "}");
    }

    /** The award the server has at the start, shown on the main screen once the start is over. */
    private FreeDiamondDialog show(long id, boolean ad, String config) throws Exception {
        // The award has to be in the start data before the launch, because the main screen shows
        // it from what the start returns.
        server.putStartData("award", award(id, ad));
        controller = HomeLauncher.launch(server, config);
        // The dialog is added asynchronously once the start finishes, so this polls until the
        // fragment is found.
        await(() -> dialog() != null);
        return dialog();
    }

    private FreeDiamondDialog dialog() {
        // Commits any queued fragment transactions so a dialog added with a plain commit can be
        // found by its tag straight away.
        controller.get().getSupportFragmentManager().executePendingTransactions();
        // The dialog is tagged with its class name; the lookup gives null until it has been added.
        return (FreeDiamondDialog) controller.get().getSupportFragmentManager().findFragmentByTag(FreeDiamondDialog.class.getName());
    }

    private static View view(FreeDiamondDialog dialog, int id) {
        return dialog.requireView().findViewById(id);
    }

    private static List<String> events() {
        List<String> names = new ArrayList<>();
        for (AnalyticsHost.Event event : AnalyticsHost.events()) {
            // Flattens each event to its name followed by its "kind" and "success" params when
            // present, separated by spaces. For example, a click with kind 1 becomes
            // "free_diamond_popup_click 1", and an event without those params is just its name.
            names.add(event.name + (event.params.containsKey("kind") ? " " + event.params.getString("kind") : "")
                    + (event.params.containsKey("success") ? " " + event.params.getString("success") : ""));
        }
        return names;
    }

    @Test
    public void claimCreditsTheAwardAndCloses() throws Exception {
        FreeDiamondDialog dialog = show(9, false, "{}");
        assertTrue(dialog.isDialogShowing());
        assertEquals("You got 50 free diamonds!", ((TextView) view(dialog, R.id.tv_free_diamond)).getText().toString());
        // The award has enabledAd false, so the ad button is hidden.
        assertEquals(View.GONE, view(dialog, R.id.fl_free_ad).getVisibility());
        // The server counts how often award 9 was shown; this waits until the dialog has reported
        // exactly one show.
        await(() -> server.awardShows(9) == 1);

        view(dialog, R.id.fl_free_claim).performClick();
        await(() -> dialog.getDialog() == null);
        assertEquals(60, server.balance());
        assertEquals(60, LocalDataSourceImpl.getInstance().getUserAsset());
        // The order matters: the config pull result, then the show, then a click of kind 1 (the
        // plain claim), then a result with success 1.
        assertEquals(List.of("free_coin_config_pull_result 1", "free_diamond_popup_show", "free_diamond_popup_click 1", "free_diamond_popup_result 1"), events());
    }

    @Test
    public void theRewardedAdDoublesTheAwardOnceItCloses() throws Exception {
        // The ad lasts 1000 ms, so idling the main looper for one second further down plays it
        // through to the end.
        adServer.putAd("YOUR_REWARD_AD_UNIT_ID", new JSONObject("{\"duration\":1000}"));
        // freeDiamondAdStyle 1 selects the alternate layout, whose view ids end in _new.
        FreeDiamondDialog dialog = show(9, true, "{\"freeDiamondAdStyle\":1}");
        assertEquals(View.VISIBLE, view(dialog, R.id.ll_free_style_new).getVisibility());
        assertEquals("+50", ((TextView) view(dialog, R.id.tv_free_diamond_new)).getText().toString());
        assertEquals("Get x 2", ((TextView) view(dialog, R.id.tv_free_ad_new)).getText().toString());

        view(dialog, R.id.fl_free_ad_new).performClick();
        view(dialog, R.id.fl_free_claim_new).performClick(); // the ad was asked for: no plain claim
        await(MediaCallStateManager.getInstance()::isShowRewardVideoAd);
        view(dialog, R.id.fl_free_claim_new).performClick(); // nor while the ad plays
        // Moves the clock past the 1000 ms ad so it completes and closes.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(MediaCallStateManager.getInstance().isShowRewardVideoAd());
        await(() -> dialog.getDialog() == null);
        // 10 + 50 × 2 = 110, which also shows that neither claim click above credited a plain 50
        // on top.
        assertEquals(110, server.balance());
        assertEquals("Double diamonds received!", ShadowToast.getTextOfLatestToast());
        assertTrue(events().contains("free_diamond_rv_play_complete"));
        assertTrue(events().contains("free_diamond_popup_click 2")); // claimed through the ad
    }

    @Test
    public void dailyLimitGreysTheClaimButtonForGoodAndAClaimedAwardSaysSo() throws Exception {
        // With a daily limit of 0, the server refuses the claim.
        server.setAwardDailyLimit(0);
        FreeDiamondDialog dialog = show(9, false, "{}");
        view(dialog, R.id.fl_free_claim).performClick();
        await(() -> "You have reached today's limit of free diamonds.".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // A refused claim leaves the dialog open and logs a result with success 0.
        assertTrue(dialog.isDialogShowing());
        assertTrue(events().contains("free_diamond_popup_result 0"));

        // Raising the limit would let a fresh claim succeed, so a balance still at 10 shows the
        // refused button sends nothing more.
        server.setAwardDailyLimit(5);
        view(dialog, R.id.fl_free_claim).performClick(); // greyed: it claims no more
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(10, server.balance());
        dialog.dismissDialog();
        // Idling lets the dismissal finish, so the next lookup by the same tag finds only the new
        // dialog.
        ShadowLooper.idleMainLooper();

        // an award pushed over IM, never offered: already claimed
        EventBus.getDefault().send(new AwardEvent(new Gson().fromJson(award(8, false).toString(), GetAwardResponse.class)), AwardEvent.class);
        // Award 8 was never offered by the server, so the dialog it opens is answered as already
        // claimed.
        await(() -> dialog() != null);
        FreeDiamondDialog claimed = dialog();
        view(claimed, R.id.fl_free_claim).performClick();
        // Waits on the button label switching to Claimed; the toast is checked once that has
        // happened.
        await(() -> "Claimed".contentEquals(((TextView) view(claimed, R.id.tv_free_claim)).getText()));
        assertEquals("This award has already been claimed.", ShadowToast.getTextOfLatestToast());
        claimed.dismissDialog();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void noAdFillRestoresTheAdButton() throws Exception {
        // No ad is registered on the ad server in this test, so the ad request gets no fill.
        FreeDiamondDialog dialog = show(9, true, "{}");
        view(dialog, R.id.fl_free_ad).performClick();
        // The progress bar appears as soon as the button is clicked, before any answer from the ad
        // server.
        assertEquals(View.VISIBLE, view(dialog, R.id.pb_free_ad).getVisibility());
        // adLoading clears when the load fails, but the failure message is posted with a delay,
        // which the 500 ms idle then lets run.
        await(() -> !dialog.adLoading);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals("The ad could not be loaded. Please try again later.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, view(dialog, R.id.pb_free_ad).getVisibility());
        assertEquals(10, server.balance());

        // failed again, but closed before the message is due: the closed dialog shows nothing
        view(dialog, R.id.fl_free_ad).performClick();
        await(() -> !dialog.adLoading);
        // The dialog is closed after the load has failed but before the delayed message has run.
        view(dialog, R.id.iv_free_close).performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertFalse(dialog.isAdded());
    }
}

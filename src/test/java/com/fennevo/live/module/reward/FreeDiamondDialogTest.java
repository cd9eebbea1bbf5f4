package com.fennevo.live.module.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static unnamed.SdkTestSupport.await;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.fennevo.live.R;
import com.fennevo.live.data.source.http.ApiClient;
import com.fennevo.live.data.source.http.response.GetAwardResponse;
import com.fennevo.live.data.source.http.response.UserConfigResponse;
import com.fennevo.live.data.source.local.LocalDataSourceImpl;
import com.google.gson.Gson;
import com.zalreto.android.tracking.sdk.core.config.Config;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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
import unnamed.MediaCallStateManager;
import unnamed.SdkTestSupport;
import unnamed.WindowQueue;
import unnamed.WindowRequest;

@RunWith(RobolectricTestRunner.class)
public class FreeDiamondDialogTest {

    private ApiServer server;
    private AdServer adServer;
    private final String sdkBaseUrl = Config.getBaseUrl();
    private ActivityController<FragmentActivity> controller;
    private final List<String> actions = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new ApiServer();
        ApiClient.setBaseUrl(server.url());
        adServer = SdkTestSupport.startAdServer();
        server.setBalance(10);
        server.offerAward(9, 50);
        LocalDataSourceImpl.getInstance().saveUserConfig(new UserConfigResponse());
        AnalyticsHost.events().clear();
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
    }

    @After
    public void tearDown() {
        controller.destroy();
        adServer.stop();
        Config.setBaseUrl(sdkBaseUrl); // the SDK's tracker keeps posting there after this test
        server.stop();
    }

    private static GetAwardResponse award(long id, boolean ad) {
        return new Gson().fromJson("{\"id\":" + id + ",\"gold\":50,\"clickAction\":1,\"closeAction\":0,\"genderSelectAction\":2,"
                + "\"showCount\":3,\"enabledAd\":" + ad + "}", GetAwardResponse.class);
    }

    /** Queued as the home screen queues its popups, held until the match page lets it show. */
    private FreeDiamondDialog show(GetAwardResponse award) {
        FragmentActivity activity = controller.get();
        FreeDiamondDialog dialog = FreeDiamondDialog.getInstance("home", award);
        dialog.setOnActionListener(new FreeDiamondDialog.ActionListener() {
            public void onDismiss() { actions.add("dismiss"); }
            public void onAction(int code) { actions.add("action " + code); }
        });
        WindowQueue.getInstance().showWindow(activity, activity.getSupportFragmentManager(), new WindowRequest.WindowRequestBuilder()
                .window(dialog).priority(8).setWindowName(dialog.getClassName()).setCanShow(false).build());
        WindowQueue.getInstance().enableWindow(FreeDiamondDialog.class.getName());
        WindowQueue.getInstance().continueShow(activity, activity.getSupportFragmentManager());
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    private static View view(FreeDiamondDialog dialog, int id) {
        return dialog.requireView().findViewById(id);
    }

    private static List<String> events() {
        List<String> names = new ArrayList<>();
        for (AnalyticsHost.Event event : AnalyticsHost.events()) {
            names.add(event.name + (event.params.containsKey("kind") ? " " + event.params.getString("kind") : "")
                    + (event.params.containsKey("success") ? " " + event.params.getString("success") : ""));
        }
        return names;
    }

    @Test
    public void claimCreditsTheAwardAndClosesWithTheGenderAction() {
        FreeDiamondDialog dialog = show(award(9, false));
        assertTrue(dialog.isDialogShowing());
        assertEquals("You got 50 free diamonds!", ((TextView) view(dialog, R.id.tv_free_diamond)).getText().toString());
        assertEquals(View.GONE, view(dialog, R.id.fl_free_ad).getVisibility());
        await(() -> server.awardShows(9) == 1);

        view(dialog, R.id.fl_free_claim).performClick();
        await(() -> dialog.getDialog() == null);
        assertEquals(60, server.balance());
        assertEquals(60, LocalDataSourceImpl.getInstance().getUserAsset());
        assertEquals(List.of("action 2"), actions);
        assertEquals(List.of("free_diamond_popup_show", "free_diamond_popup_click 1", "free_diamond_popup_result 1"), events());
    }

    @Test
    public void theRewardedAdDoublesTheAwardOnceItCloses() throws Exception {
        LocalDataSourceImpl.getInstance().saveUserConfig(new Gson().fromJson("{\"freeDiamondAdStyle\":1}", UserConfigResponse.class));
        adServer.putAd("YOUR_REWARD_AD_UNIT_ID", new JSONObject("{\"duration\":1000}"));
        FreeDiamondDialog dialog = show(award(9, true));
        assertEquals(View.VISIBLE, view(dialog, R.id.ll_free_style_new).getVisibility());
        assertEquals("+50", ((TextView) view(dialog, R.id.tv_free_diamond_new)).getText().toString());
        assertEquals("Get x 2", ((TextView) view(dialog, R.id.tv_free_ad_new)).getText().toString());

        view(dialog, R.id.fl_free_ad_new).performClick();
        view(dialog, R.id.fl_free_claim_new).performClick(); // the ad was asked for: no plain claim
        await(MediaCallStateManager.getInstance()::isShowRewardVideoAd);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(MediaCallStateManager.getInstance().isShowRewardVideoAd());
        await(() -> dialog.getDialog() == null);
        assertEquals(110, server.balance());
        assertEquals("Double diamonds received!", ShadowToast.getTextOfLatestToast());
        assertTrue(events().contains("free_diamond_rv_play_complete"));
    }

    @Test
    public void dailyLimitGreysTheClaimButtonForGoodAndAClaimedAwardSaysSo() {
        server.setAwardDailyLimit(0);
        FreeDiamondDialog dialog = show(award(9, false));
        view(dialog, R.id.fl_free_claim).performClick();
        await(() -> "You have reached today's limit of free diamonds.".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertTrue(dialog.isDialogShowing());
        assertTrue(events().contains("free_diamond_popup_result 0"));

        server.setAwardDailyLimit(5);
        view(dialog, R.id.fl_free_claim).performClick(); // greyed: it claims no more
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(10, server.balance());
        dialog.dismissDialog();
        ShadowLooper.idleMainLooper();

        FreeDiamondDialog claimed = show(award(8, false)); // never offered: already claimed
        view(claimed, R.id.fl_free_claim).performClick();
        await(() -> "Claimed".contentEquals(((TextView) view(claimed, R.id.tv_free_claim)).getText()));
        assertEquals("This award has already been claimed.", ShadowToast.getTextOfLatestToast());
        claimed.dismissDialog();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void noAdFillRestoresTheAdButtonAndNoAwardClosesAtOnce() {
        FreeDiamondDialog dialog = show(award(9, true));
        view(dialog, R.id.fl_free_ad).performClick();
        assertEquals(View.VISIBLE, view(dialog, R.id.pb_free_ad).getVisibility());
        await(() -> !dialog.adLoading);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals("The ad could not be loaded. Please try again later.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, view(dialog, R.id.pb_free_ad).getVisibility());
        assertEquals(10, server.balance());
        dialog.dismissDialog();
        ShadowLooper.idleMainLooper();

        FreeDiamondDialog empty = show(null);
        assertNull(empty.getDialog());
        assertFalse(WindowQueue.getInstance().hasShowingWindow());
    }
}

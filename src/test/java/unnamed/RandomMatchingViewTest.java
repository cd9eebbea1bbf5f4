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

import com.fennevo.live.R;
import com.fennevo.live.constants.LoadStatus;
import com.fennevo.live.data.source.http.ApiClient;
import com.fennevo.live.data.source.http.response.RandomMatchEntity;
import com.fennevo.live.data.source.local.LocalDataSourceImpl;
import com.fennevo.live.module.common.CommonContainerActivity;
import com.fennevo.live.module.live.HomeFragment;
import com.fennevo.live.module.main.HomeLauncher;
import com.fennevo.live.module.main.MainWithOpenAnimatorActivity;
import com.fennevo.live.module.main.dialog.GenderGuideDialog;
import com.fennevo.live.module.match.party.LivingPartyFragment;
import com.fennevo.live.module.pay.DialogRewardDiamondDialog;
import com.zego.helper.ZGBaseHelper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.AdServer;
import standin.AnalyticsHost;
import standin.ApiServer;

/** Random matching on the home page, from its start button, with the API, Zego and ads stand-ins and the start's popups. */
@RunWith(RobolectricTestRunner.class)
public class RandomMatchingViewTest {
    private ApiServer api;
    private AdServer ads;
    private ActivityController<MainWithOpenAnimatorActivity> controller;
    private RandomMatchingView view;
    private final List<Object> bus = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        ShadowChoreographer.setPaused(true); // animation frames wait for the clock, as on a device
        api = new ApiServer();
        ApiClient.setBaseUrl(api.url());
        ads = SdkTestSupport.startAdServer();
        for (String token : new String[]{"token_start_auto_match", "token_random_match_load_fail", "token_show_reward_dialog"}) {
            EventBus.getDefault().register(this, token, () -> bus.add(token));
        }
        EventBus.getDefault().register(this, "token_random_match_success", RandomMatchEntity.class, bus::add);
    }

    @After
    public void tearDown() {
        HomeLauncher.close(controller);
        VideoCallManager.get().clear();
        EventBus.getDefault().unregister(this);
        api.stop();
        ads.stop();
    }

    /** The home page after the start (its popups have run), matching from its start button. */
    private void startMatching(String config) {
        controller = HomeLauncher.launch(api, config);
        idle(1000);
        AnalyticsHost.events().clear();
        HomeFragment home = HomeLauncher.homePage(controller);
        view = home.matchingView;
        home.requireView().findViewById(R.id.tv_home_start_match).performClick();
    }

    /** Lets the clock run frame by frame: the screen's frames (and what they hold back) run as on a device. */
    private static void idle(long ms) {
        for (long t = 0; t < ms; t += 10) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
    }

    private static void awaitIdling(java.util.function.BooleanSupplier condition) {
        await(() -> {
            idle(10);
            return condition.getAsBoolean();
        });
    }

    private View screen(int id) {
        return controller.get().findViewById(id);
    }

    private static AnalyticsHost.Event event(String name) {
        for (AnalyticsHost.Event event : AnalyticsHost.events()) {
            if (event.name.equals(name)) {
                return event;
            }
        }
        return null;
    }

    @Test
    public void theServersPartnerPreloadsItsRoomThenTheAvatarsMeetAndTheCallIsHandedOn() throws Exception {
        api.addMatchUser(88, "Ann", null);
        startMatching("{\"incentiveCountdownDuringMatch\":\"3\",\"matchTimesRefreshAds\":5}");
        assertEquals(View.VISIBLE, screen(R.id.fl_home_random_match).getVisibility()); // the match page, no tab bar
        assertEquals(View.GONE, screen(R.id.tab_layout).getVisibility());
        awaitIdling(() -> event("random_receive") != null);
        assertEquals("88", event("random_receive").params.getString("to_uid"));
        assertEquals("false", event("random_receive").params.getString("is_real_person"));

        awaitIdling(() -> view.binding.rightAvatarView.getVisibility() == View.VISIBLE); // the room joined and published, the partner's first frame
        assertEquals(List.of("7"), ZGBaseHelper.getRoomStreams("r88-1")); // our stream: we sponsor the room
        assertEquals(View.INVISIBLE, view.binding.searchingView.getVisibility());
        assertEquals(List.of(), bus);

        idle(350); // the slide-in (300 ms) ends
        assertEquals(88, ((RandomMatchEntity) bus.get(0)).getMatchedUid());
        // the call with Ann goes on in the call screen
        assertEquals(88, VideoCallManager.get().findFirstCallUser().userWrapper.getImUser().getUid());
        Intent call = Shadows.shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(LivingPartyFragment.class.getCanonicalName(), call.getStringExtra("fragment"));
        assertEquals(view.binding.leftAvatarView.getWidth() * 0.3f, view.binding.leftAvatarView.getTranslationX(), 0.01f);
        AnalyticsHost.Event success = event("random_match_succ");
        assertEquals("88", success.params.getString("to_uid"));
        assertEquals("0", success.params.getString("pc_status")); // no video: no paid call
        assertEquals(LoadStatus.IDLE, view.preloader.getPreloadStatus());

        assertFalse(view.binding.actionButton.performClick()); // stop is blocked right after the match
        controller.pause().stop(); // the call screen over it, hung up: the home page again, with its start button
        ActivityController<CommonContainerActivity> callScreen = Robolectric.buildActivity(CommonContainerActivity.class, call).setup();
        LiveCall.screen(callScreen.get()).requireView().findViewById(R.id.iv_party_hang_up).performClick();
        callScreen.pause();
        controller.restart().resume();
        callScreen.stop().destroy();
        idle(10);
        assertFalse(view.isShow());
        assertEquals(View.GONE, screen(R.id.fl_home_random_match).getVisibility());
        assertEquals(View.VISIBLE, screen(R.id.tv_home_start_match).getVisibility());
        assertEquals(View.VISIBLE, screen(R.id.tab_layout).getVisibility());
    }

    @Test
    public void aVideoThatFailsToLoadSendsThePageBackToSearchingForTheNextPartner() throws Exception {
        String video = "http://127.0.0.1:1/robot.mp4";
        ShadowMediaPlayer.addException(DataSource.toDataSource(video), new IOException("not found"));
        api.addMatchUser(89, "Bo", video);
        api.addMatchUser(90, "Cy", null);
        startMatching("{}");
        awaitIdling(() -> bus.contains("token_random_match_load_fail"));
        assertEquals(view.parent.getContext().getString(R.string.random_match_load_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(LoadStatus.FAILURE, VideoPreloader.getInstance().getPreloadStatus());
        assertTrue(ZGBaseHelper.getRoomStreams("r89-1").isEmpty()); // a video match needs no room

        awaitIdling(() -> bus.size() == 2); // matching again: the next partner
        assertEquals(90, ((RandomMatchEntity) bus.get(1)).getMatchedUid());
    }

    @Test
    public void withNoOneToMeetTheRewardedVideoIsOfferedAndItsCountdownAsksAgain() throws Exception {
        api.putStartData("fyber_config", new JSONObject("{\"result\":[{\"scene\":1,\"type\":1,\"rewardCount\":5,\"gold\":20}]}"));
        startMatching("{\"incentiveCountdownDuringMatch\":\"3\"}");
        awaitIdling(() -> FyberManager.get().getFyberType(1) == 1); // the answer may wait behind a frame
        awaitIdling(() -> view.binding.rewardAdLayout.getVisibility() == View.VISIBLE);
        assertTrue(TranslateCounter.get().isShowRewardAd());

        api.addMatchUser(88, "Ann", null);
        idle(2800); // "3" seconds in the user config
        assertEquals(List.of(), bus);
        idle(200);
        assertEquals("token_start_auto_match", bus.get(0));
        assertEquals(View.GONE, view.binding.rewardAdLayout.getVisibility());
        assertFalse(TranslateCounter.get().isShowRewardAd());
        awaitIdling(() -> event("random_receive") != null); // the next answer has a partner
    }

    @Test
    public void aWatchedRewardedVideoStopsTheCountdownAndItsRewardShows() throws Exception {
        api.putStartData("fyber_config", new JSONObject("{\"result\":[{\"scene\":1,\"type\":1,\"rewardCount\":5,\"gold\":20}]}"));
        ads.putAd("REWARD_AD_UNIT_ID", new JSONObject().put("duration", 5000));
        startMatching("{}");
        awaitIdling(() -> FyberManager.get().getFyberType(1) == 1); // the answer may wait behind a frame
        awaitIdling(() -> view.binding.rewardAdLayout.getVisibility() == View.VISIBLE);
        view.binding.watchAdButton.performClick();
        assertEquals(View.VISIBLE, view.binding.adLoadingProgress.getVisibility());
        for (int i = 0; i < 500 && !MediaCallStateManager.getInstance().isShowRewardVideoAd(); i++) { // loaded, then shown
            idle(10);
            Thread.sleep(10);
        }
        assertEquals(View.GONE, view.binding.rewardAdLayout.getVisibility());

        idle(5000);
        assertEquals(List.of("token_show_reward_dialog"), bus); // the ad closed; its countdown was cancelled: no auto match
        assertFalse(MediaCallStateManager.getInstance().isShowRewardVideoAd());
        // the Fyber reward of the home page's scene, in the reward popup
        awaitIdling(() -> controller.get().getSupportFragmentManager().findFragmentByTag(DialogRewardDiamondDialog.class.getName()) != null);
        DialogRewardDiamondDialog reward = (DialogRewardDiamondDialog) controller.get().getSupportFragmentManager()
                .findFragmentByTag(DialogRewardDiamondDialog.class.getName());
        assertEquals("You got 20 diamonds", reward.binding.tvRewardDiamondHint.getText().toString());
        assertNull(LiveCall.card(R.id.tv_gold)); // one reward, one popup: no gold banner besides
        assertEquals("4 more ads to watch today", reward.binding.tvRewardWatchHint.getText().toString());
        reward.binding.tvRewardConfirm.performClick();
        idle(100); // the dismissal waits for the next frame
        assertNull(reward.getDialog());
    }

    @Test
    public void noOneToMeetStopsMatchingSaysSoAndShowsThePopupsHeldBack() {
        boolean before = MediaCallStateManager.getInstance().hasPushHighPriorityPage();
        startMatching("{}");
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag(GenderGuideDialog.class.getName()));
        assertTrue(MediaCallStateManager.getInstance().hasPushHighPriorityPage()); // pushes wait while matching
        LocalDataSourceImpl.getInstance().setSelectPosition(2); // the filter is reset meanwhile: the guide is due
        TextView state = (TextView) screen(R.id.tv_home_match_state);
        awaitIdling(() -> state.getVisibility() == View.VISIBLE);
        assertEquals("No one to meet right now. Try again later", state.getText().toString());
        assertFalse(view.isShow());
        assertEquals(before, MediaCallStateManager.getInstance().hasPushHighPriorityPage()); // the counts are back
        idle(100);
        assertNotNull(controller.get().getSupportFragmentManager().findFragmentByTag(GenderGuideDialog.class.getName()));
    }
}

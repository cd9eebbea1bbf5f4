package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fennevo.live.R;
import com.fennevo.live.constants.LoadStatus;
import com.fennevo.live.data.source.http.ApiClient;
import com.fennevo.live.data.source.http.response.RandomMatchEntity;
import com.fennevo.live.data.source.http.response.UserConfigResponse;
import com.fennevo.live.data.source.http.response.UserInfoEntity;
import com.fennevo.live.data.source.local.LocalDataSourceImpl;
import com.fennevo.live.module.main.MainWithOpenAnimatorActivity;
import com.fennevo.live.module.main.dialog.GenderGuideDialog;
import com.fennevo.live.module.match.party.LivingPartyFragment;
import com.google.gson.Gson;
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

/** The random-match page on the running main screen, with the Zego helper, the ad networks and the start's popups. */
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
        LocalDataSourceImpl local = LocalDataSourceImpl.getInstance();
        local.saveUserInfo(new Gson().fromJson("{\"uid\":7,\"gender\":0}", UserInfoEntity.class));
        local.setSelectPosition(1); // already filters: the start's gender guide waits in the queue
        local.saveUserConfig(new Gson().fromJson("{\"guideGroups\":\"0\"}", UserConfigResponse.class));
        controller = Robolectric.buildActivity(MainWithOpenAnimatorActivity.class).setup();
        idle(1000); // the start is over: its popups have run
        local.saveUserConfig(new Gson().fromJson("{\"incentiveCountdownDuringMatch\":\"3\",\"matchTimesRefreshAds\":5}", UserConfigResponse.class));
        for (String token : new String[]{"token_start_auto_match", "token_random_match_load_fail", "token_show_reward_dialog"}) {
            EventBus.getDefault().register(this, token, () -> bus.add(token));
        }
        EventBus.getDefault().register(this, "token_random_match_success", RandomMatchEntity.class, bus::add);
        FrameLayout page = new FrameLayout(controller.get()); // the match page's container
        ((ViewGroup) controller.get().findViewById(android.R.id.content)).addView(page);
        view = new RandomMatchingView(page);
        idle(100);
        AnalyticsHost.events().clear();
    }

    @After
    public void tearDown() {
        if (view.isShow()) {
            view.stopMatch();
        }
        for (androidx.fragment.app.Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof androidx.fragment.app.DialogFragment) {
                ((androidx.fragment.app.DialogFragment) f).dismissAllowingStateLoss();
            }
        }
        controller.pause().stop().destroy();
        ShadowLooper.idleMainLooper();
        VideoCallManager.get().clear();
        EventBus.getDefault().unregister(this);
        api.stop();
        ads.stop();
    }

    /** Lets the clock run frame by frame: the screen's frames (and what they hold back) run as on a device. */
    private static void idle(long ms) {
        for (long t = 0; t < ms; t += 10) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
    }

    private static RandomMatchEntity match(String json) {
        return new Gson().fromJson(json, RandomMatchEntity.class);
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
    public void aMatchPreloadsItsRoomThenTheAvatarsMeetAndTheCallIsHandedOn() {
        view.startMatch();
        RandomMatchEntity match = match("{\"matchedUid\":88,\"nickname\":\"Ann\",\"roomId\":\"r88\",\"sponsorUid\":7,\"userType\":2}");
        view.setMatchedUser(match);
        assertEquals("88", event("random_receive").params.getString("to_uid"));
        assertEquals("false", event("random_receive").params.getString("is_real_person"));

        idle(100); // the avatar (none: placeholder), the room joined and published, the partner's first frame
        assertEquals(List.of("7"), ZGBaseHelper.getRoomStreams("r88")); // our stream, under the sponsor's uid
        assertEquals(View.VISIBLE, view.binding.rightAvatarView.getVisibility());
        assertEquals(View.INVISIBLE, view.binding.searchingView.getVisibility());
        assertEquals(List.of(), bus);

        idle(350); // the slide-in (300 ms) ends
        assertEquals(List.of(match), bus);
        // the call with Ann goes on in the call screen
        assertEquals(88, VideoCallManager.get().findFirstCallUser().userWrapper.getImUser().getUid());
        assertEquals(LivingPartyFragment.class.getCanonicalName(),
                Shadows.shadowOf(controller.get()).getNextStartedActivity().getStringExtra("fragment"));
        assertEquals(view.binding.leftAvatarView.getWidth() * 0.3f, view.binding.leftAvatarView.getTranslationX(), 0.01f);
        AnalyticsHost.Event success = event("random_match_succ");
        assertEquals("88", success.params.getString("to_uid"));
        assertEquals("0", success.params.getString("pc_status")); // no video: no paid call
        assertEquals(LoadStatus.IDLE, view.preloader.getPreloadStatus());

        view.binding.actionButton.setOnClickListener(v -> bus.add("click"));
        assertFalse(view.binding.actionButton.performClick()); // blocked right after the match
        idle(500);
        assertTrue(view.binding.actionButton.performClick());
        assertEquals(List.of(match, "click"), bus);
    }

    @Test
    public void aVideoThatFailsToLoadSendsThePageBackToSearching() {
        String video = "http://127.0.0.1:1/robot.mp4";
        ShadowMediaPlayer.addException(DataSource.toDataSource(video), new IOException("not found"));
        view.startMatch();
        view.setMatchedUser(match("{\"matchedUid\":89,\"roomId\":\"r89\",\"video\":\"" + video + "\"}"));
        idle(100);

        assertEquals(List.of("token_random_match_load_fail"), bus);
        assertEquals(view.parent.getContext().getString(R.string.random_match_load_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, view.binding.searchingView.getVisibility());
        assertEquals(View.INVISIBLE, view.binding.rightAvatarView.getVisibility());
        assertEquals(LoadStatus.FAILURE, VideoPreloader.getInstance().getPreloadStatus());
        assertTrue(ZGBaseHelper.getRoomStreams("r89").isEmpty()); // a video match needs no room
    }

    @Test
    public void theRewardedAdOfferResumesMatchingWhenItsCountdownEnds() {
        view.startMatch();
        view.showWatchAdLayout();
        assertEquals(View.VISIBLE, view.binding.rewardAdLayout.getVisibility());
        assertTrue(TranslateCounter.get().isShowRewardAd());

        idle(2900); // "3" seconds in the user config
        assertEquals(List.of(), bus);
        idle(100);
        assertEquals(List.of("token_start_auto_match"), bus);
        assertEquals(View.GONE, view.binding.rewardAdLayout.getVisibility());
        assertEquals(View.VISIBLE, view.binding.matchingLayout.getVisibility());
        assertFalse(TranslateCounter.get().isShowRewardAd());
    }

    @Test
    public void watchingTheAdStopsTheCountdownAndPlaysTheAd() throws Exception {
        ads.putAd("REWARD_AD_UNIT_ID", new JSONObject().put("duration", 5000));
        view.startMatch();
        view.showWatchAdLayout();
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
    }

    @Test
    public void stoppingReleasesTheCountersAndShowsThePopupsHeldBack() {
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag(GenderGuideDialog.class.getName()));
        boolean before = MediaCallStateManager.getInstance().hasPushHighPriorityPage();
        view.startMatch();
        assertTrue(MediaCallStateManager.getInstance().hasPushHighPriorityPage()); // pushes wait while matching
        LocalDataSourceImpl.getInstance().setSelectPosition(2); // the filter is reset meanwhile: the guide is due
        view.stopMatch();
        idle(100);
        assertEquals(before, MediaCallStateManager.getInstance().hasPushHighPriorityPage()); // the counts are back
        assertNotNull(controller.get().getSupportFragmentManager().findFragmentByTag(GenderGuideDialog.class.getName()));
    }
}

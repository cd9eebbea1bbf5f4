/*
 * Robolectric tests of the main screen's start. Each test sets the user config that the local
 * ApiServer answers, often runs a former start so that config is stored, and may place a splash ad
 * in the ad cache. It then launches the activity and checks the ad layout, the countdown, the home
 * tab, the event-bus tokens that fired, the high-priority page flag and whether the gender guide
 * popup is showing. setUp points ApiClient at the server, starts the ad server, saves a signed-in
 * user and removes any cached splash ad before registering for tokens. tearDown dismisses dialogs
 * and destroys whichever activity the latest launch built.
 */
package com.fennevo.live.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static unnamed.SdkTestSupport.await;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennevo.live.R;
import com.fennevo.live.data.source.http.ApiClient;
import com.fennevo.live.data.source.http.response.UserInfoEntity;
import com.fennevo.live.data.source.local.LocalDataSourceImpl;
import com.fennevo.live.module.discovery.DiscoveryFragment;
import com.fennevo.live.module.live.HomeFragment;
import com.fennevo.live.module.main.dialog.GenderGuideDialog;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;

import standin.AdServer;
import standin.ApiServer;
import unnamed.AdEvents;
import unnamed.EventBus;
import unnamed.MediaCallStateManager;
import unnamed.SdkTestSupport;

@RunWith(RobolectricTestRunner.class)
public class MainWithOpenAnimatorActivityTest {

    /**
     * Ad unit id used both when cacheSplashAd stores the ad and when setUp removes a cached one,
     * so the cache checks refer to the same slot.
     */
    static final String SPLASH = "YOUR_SPLASH_AD_UNIT_ID";

    private ApiServer api;
    private AdServer ads;
    /**
     * Tokens in arrival order; the tests compare it with List.of, so order matters and a token
     * that fires twice shows up as an extra entry.
     */
    private final List<String> tokens = new ArrayList<>();
    /**
     * The activity built by the latest launch; tearDown calls controller.get(), so every test has
     * to call launch at least once or tearDown fails on null.
     */
    private ActivityController<MainWithOpenAnimatorActivity> controller;
    /**
     * The config last passed to config; launch hands it to HomeLauncher.awaitConfig, and it stays
     * null in a test that never calls config.
     */
    private String userConfig;

    @Before
    public void setUp() throws Exception {
        ShadowChoreographer.setPaused(true); // animation frames wait for the clock, as on a device
        api = new ApiServer();
        ApiClient.setBaseUrl(api.url());
        ads = SdkTestSupport.startAdServer();
        // The user is saved before any activity is built: uid 7, gender 0, country US.
        LocalDataSourceImpl.getInstance().saveUserInfo(new Gson().fromJson("{\"uid\":7,\"gender\":0,\"country\":\"US\"}", UserInfoEntity.class));
        // no splash ad left in the ad networks' cache by another test
        AdEvents.getInstance().removeNativeSplashAdCache(SPLASH, 0);
        // Runs the main-looper work posted by the steps above before the tokens are registered, so
        // nothing those steps post can reach tokens.
        ShadowLooper.idleMainLooper();
        // Each lambda captures its own token, so the list records which of these three fired;
        // other tokens are not watched.
        for (String token : new String[]{"token_main_anim_end", "token_splash_finish", "token_heart_beat"}) {
            EventBus.getDefault().register(this, token, () -> tokens.add(token));
        }
    }

    @After
    public void tearDown() {
        // the popup queue lives as long as the app: close what this test left showing
        for (androidx.fragment.app.Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            // Only dialog fragments are dismissed here; the remaining fragments go away with the
            // activity's destroy below.
            if (f instanceof androidx.fragment.app.DialogFragment) {
                ((androidx.fragment.app.DialogFragment) f).dismissAllowingStateLoss();
            }
        }
        // Takes the latest activity through the rest of its lifecycle; the idle that follows runs
        // what destroy posted, and only then is the bus unregistered.
        controller.pause().stop().destroy();
        ShadowLooper.idleMainLooper();
        EventBus.getDefault().unregister(this);
        api.stop();
        ads.stop();
    }

    /** The user config the API stand-in answers. */
    void config(String json) throws Exception {
        // Kept so that launch can wait for this same config; new JSONObject throws on malformed
        // JSON, which fails the test before anything starts.
        userConfig = json;
        api.putStartData("user_config", new JSONObject(json));
    }

    /** A former start, which stored the stand-in's config: the splash reads the stored one. */
    void formerStart(String json) throws Exception {
        // A whole start with this config, then closed; clearing tokens afterwards means the next
        // launch records only its own events.
        config(json);
        HomeLauncher.close(launch());
        tokens.clear();
    }

    /** A splash ad in the ad networks' cache, as a former start left it. */
    void cacheSplashAd() throws Exception {
        // The title and click_url are what the ad tests check later: the title as the text of the
        // ad view's first child, the link as the data of the activity the click starts.
        ads.putAd(SPLASH, new JSONObject().put("title", "Summer sale").put("body", "Diamonds -50%")
                .put("click_url", "https://127.0.0.1/sale"));
        // init starts the ad SDK, and await blocks until a splash ad is cached for SPLASH, so the
        // next launch finds it.
        AdEvents.getInstance().init(RuntimeEnvironment.getApplication());
        await(() -> AdEvents.getInstance().hasNativeSplashAd(SPLASH));
    }

    ActivityController<MainWithOpenAnimatorActivity> launch() {
        // setup drives create, start and resume before returning, and awaitConfig then blocks on
        // the expected config, so assertions see the screen after its start.
        controller = Robolectric.buildActivity(MainWithOpenAnimatorActivity.class).setup();
        HomeLauncher.awaitConfig(userConfig);
        return controller;
    }

    static View view(MainWithOpenAnimatorActivity activity, int id) {
        return activity.findViewById(id);
    }

    static boolean guideShown(MainWithOpenAnimatorActivity activity) {
        // Pending transactions run first, so a dialog that has been committed but not yet added is
        // still found by its class-name tag.
        activity.getSupportFragmentManager().executePendingTransactions();
        return activity.getSupportFragmentManager().findFragmentByTag(GenderGuideDialog.class.getName()) != null;
    }

    @Test
    public void withoutACachedAdTheMainScreenStartsAtOnce() throws Exception {
        // No ad is cached in this test, so advertisingSwitch 1 alone does not bring up the ad
        // layout.
        formerStart("{\"advertisingSwitch\":1,\"guideGroups\":\"0\"}");
        MainWithOpenAnimatorActivity activity = launch().get();

        assertEquals(View.GONE, view(activity, R.id.ads_layout).getVisibility());
        assertEquals("Match", ((TextView) view(activity, R.id.tv_tab_home)).getText().toString());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("tab_home") instanceof HomeFragment);
        // Without a splash ad, all three tokens fire, in this order.
        assertEquals(List.of("token_main_anim_end", "token_splash_finish", "token_heart_beat"), tokens);
        assertFalse(MediaCallStateManager.getInstance().hasPushHighPriorityPage());
        assertTrue(guideShown(activity)); // the home popups run once the start is over
    }

    @Test
    public void anotherHomeOrderShowsItsPage() throws Exception {
        // With this home order, the tab reads Games and holds a DiscoveryFragment instead of Match
        // and a HomeFragment.
        config(HomeLauncher.homeOrder(5, ",\"momentsSwitch\":1"));
        MainWithOpenAnimatorActivity activity = launch().get();
        assertEquals("Games", ((TextView) view(activity, R.id.tv_tab_home)).getText().toString());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("tab_home") instanceof DiscoveryFragment);
    }

    @Test
    public void aCachedSplashAdCountsDownOverTheMainScreenAndHoldsItsPopups() throws Exception {
        // countdownTime 2 gives a two-second countdown: after 1.1 s the label reads 1s or 0s, and
        // 2 s more takes it past its end.
        formerStart("{\"advertisingSwitch\":1,\"countdownTime\":2}");
        cacheSplashAd();
        MainWithOpenAnimatorActivity activity = launch().get();

        assertEquals(View.VISIBLE, view(activity, R.id.ads_layout).getVisibility());
        ViewGroup ad = (ViewGroup) ((ViewGroup) view(activity, R.id.ad_container)).getChildAt(0);
        assertEquals("Summer sale", ((TextView) ad.getChildAt(0)).getText().toString());
        // 1.1 s of looper time is just past the first tick, while the countdown still runs.
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        assertTrue(((TextView) view(activity, R.id.tv_countdown)).getText().toString().matches("[01]s"));
        // While the ad shows, no token has fired and the high-priority page flag is set, which
        // holds the guide back.
        assertTrue(tokens.isEmpty());
        assertTrue(MediaCallStateManager.getInstance().hasPushHighPriorityPage());
        assertFalse(guideShown(activity));

        // This brings the total to 3.1 s, past the end of the countdown; the plain idle then runs
        // what the end posted.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, view(activity, R.id.ads_layout).getVisibility());
        // After an ad, only two tokens are expected: token_heart_beat is not among them on this
        // path.
        assertEquals(List.of("token_main_anim_end", "token_splash_finish"), tokens);
        assertFalse(MediaCallStateManager.getInstance().hasPushHighPriorityPage());
        assertTrue(guideShown(activity));
    }

    @Test
    public void closedDuringTheCountdownItHoldsNoPopupsBack() throws Exception {
        // A five-second countdown, long enough that the activity is destroyed while it still runs.
        formerStart("{\"advertisingSwitch\":1,\"countdownTime\":5}");
        cacheSplashAd();
        launch();
        assertTrue(MediaCallStateManager.getInstance().hasPushHighPriorityPage());
        // Destroying the activity mid-countdown has to clear the high-priority flag, so the popups
        // of a later start are not held by it.
        controller.pause().stop().destroy();
        assertFalse(MediaCallStateManager.getInstance().hasPushHighPriorityPage());
        // A fresh launch replaces controller, so tearDown does not destroy the activity already
        // destroyed above.
        launch(); // the next start, which tearDown closes
    }

    @Test
    public void theSkipStyleShowsNoCountdownAndEndsOnTap() throws Exception {
        // With openScreenDisplayStyle 1 the countdown label stays empty and the ad ends only on a
        // tap.
        formerStart("{\"advertisingSwitch\":1,\"openScreenDisplayStyle\":1}");
        cacheSplashAd();
        MainWithOpenAnimatorActivity activity = launch().get();
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        assertEquals("", ((TextView) view(activity, R.id.tv_countdown)).getText().toString());

        // The tap hides the ad layout at once; the 5 s idle then checks that no timer fires the
        // tokens a second time.
        view(activity, R.id.skip_layout).performClick();
        assertEquals(View.GONE, view(activity, R.id.ads_layout).getVisibility());
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(List.of("token_main_anim_end", "token_splash_finish"), tokens); // once
    }

    @Test
    public void comingBackFromAClickedAdEndsTheSplashOnce() throws Exception {
        formerStart("{\"advertisingSwitch\":1,\"countdownTime\":5}");
        cacheSplashAd();
        MainWithOpenAnimatorActivity activity = launch().get();

        ((ViewGroup) view(activity, R.id.ad_container)).getChildAt(0).performClick();
        // Clicking the ad starts an activity whose intent data is the ad's click_url.
        assertEquals("https://127.0.0.1/sale", org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getDataString()); // the ad's link
        // Leaving for the ad and coming back ends the splash on return and shows the content.
        controller.pause().stop().restart().start().resume();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, view(activity, R.id.ads_layout).getVisibility());
        assertEquals(View.VISIBLE, view(activity, R.id.content_layout).getVisibility());

        // Idles past the 5 s countdown and resumes again, so a second end, by timer or by resume,
        // would appear as repeated tokens.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        controller.pause().resume();
        assertEquals(List.of("token_main_anim_end", "token_splash_finish"), tokens);
    }

    @Test
    public void withAdsSwitchedOffACachedAdIsNotShown() throws Exception {
        // Ads are switched off with an ad cached: the layout stays hidden and no ad view is added
        // to the container.
        formerStart("{\"advertisingSwitch\":0}");
        cacheSplashAd();
        MainWithOpenAnimatorActivity activity = launch().get();
        assertEquals(View.GONE, view(activity, R.id.ads_layout).getVisibility());
        assertEquals(List.of("token_main_anim_end", "token_splash_finish"), tokens);
        assertNull(((ViewGroup) view(activity, R.id.ad_container)).getChildAt(0));
    }
}

package com.fennevo.live;

import static unnamed.SdkTestSupport.await;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fennevo.live.data.source.http.ApiClient;
import com.fennevo.live.data.source.http.response.UserInfoEntity;
import com.fennevo.live.data.source.local.LocalDataSourceImpl;
import com.fennevo.live.module.login.LoginActivity;
import com.fennevo.live.module.login.register.RegisterActivity;
import com.fennevo.live.module.main.HomeLauncher;
import com.fennevo.live.module.main.MainActivity;
import com.fennevo.live.module.main.MainWithOpenAnimatorActivity;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import standin.AdServer;
import standin.ApiServer;
import standin.ImServer;
import unnamed.AdEvents;
import unnamed.ImClientManager;
import unnamed.SdkTestSupport;
import unnamed.SocialLoginHelperTest;

/**
 * The start (README): the stand-in servers on 127.0.0.1, then the app as Android starts it (the
 * Application VideoChatApp, the launcher MainWithOpenAnimatorActivity): a fresh install signs up
 * through Facebook and lands on the main screen, connected to IM; then a signed-in user starts it
 * twice: the first start loads the ads, so the second shows the splash ad before the main screen.
 * Prints what the screen shows: each visible view's id and text, and the dialogs over it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /** The user config the API stand-in answers; its home order shows the page of its first type (1 match, 2 hot, 3 cards, 4 fairy board, 5 games). */
    static final String USER_CONFIG = "{\"advertisingSwitch\":1,\"countdownTime\":3,\"heartbeatMatchShow\":true,\"functionPriorityEnable\":true,"
            + "\"functionPriorityDisplay\":\"" + System.getProperty("home", "1") + "\",\"discoverSwitch\":\"1\","
            + "\"discoverPages\":\"hot,card\",\"fairyBoardLocation\":\"1\",\"momentsSwitch\":1}";

    @Test
    public void start() throws Exception {
        ShadowChoreographer.setPaused(true); // animation frames wait for the clock, as on a device
        ApiServer api = new ApiServer();
        AdServer ads = SdkTestSupport.startAdServer();
        ApiClient.setBaseUrl(api.url());
        AdEvents.getInstance().removeNativeSplashAdCache("YOUR_SPLASH_AD_UNIT_ID", 0); // a fresh install's cache
        for (int i = 0; i < 20; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        api.putStartData("gender_price", 30);
        api.putStartData("user_config", new JSONObject(USER_CONFIG));
        ImServer im = new ImServer();
        api.addImServer(im.host());
        im.chargeGiftsTo(api);
        try {
            freshInstall(im);
            signedIn(api, ads);
        } finally {
            ImClientManager.getInstance().close();
            im.stop();
            api.stop();
            ads.stop();
        }
    }

    private static void signedIn(ApiServer api, AdServer ads) throws Exception {
        // the home page's content: the banner, users to match and meet, the feeds
        api.putStartData("banner", new JSONObject().put("list", new org.json.JSONArray()
                .put(new JSONObject().put("image", api.url() + "banner.png").put("location", 0))));
        api.addMatchUser(21, "Lily", null);
        api.addMatchUser(22, "Rose", null);
        for (int uid = 31; uid <= 33; uid++) {
            api.addDreamLover(0, uid, api.url() + "v" + uid + ".mp4", uid % 3);
            api.addDreamLover(1, uid, api.url() + "v" + uid + ".mp4", uid % 3);
            api.addFairyBoard(uid, "Anchor " + uid, "en", "US", true, null);
        }
        api.putStartData("latest_version", new JSONObject().put("versionCode", 99).put("version", "2.0.0")
                .put("promptText", "Smoother calls").put("type", 0).put("link", "https://127.0.0.1/store"));
        ads.putAd("YOUR_SPLASH_AD_UNIT_ID", new JSONObject().put("title", "Summer sale").put("body", "Diamonds -50%"));
        LocalDataSourceImpl.getInstance().saveUserInfo(new Gson().fromJson(
                "{\"uid\":7,\"nickname\":\"Ana\",\"gender\":0,\"country\":\"US\"}", UserInfoEntity.class));
        LocalDataSourceImpl.getInstance().saveUserAsset(120);
        System.out.println("== first start (no splash ad cached yet)");
        ActivityController<MainWithOpenAnimatorActivity> first = launch();
        print(first.get());
        first.pause().stop().destroy();
        await(() -> AdEvents.getInstance().hasNativeSplashAd("YOUR_SPLASH_AD_UNIT_ID"));

        System.out.println("== second start: the splash ad");
        ActivityController<MainWithOpenAnimatorActivity> second = launch();
        print(second.get());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        answers(); // the popups' own requests
        System.out.println("== after the countdown");
        print(second.get());
    }

    /** No one signed in: the sign-in screen, Facebook (the stand-in approving), the profile form, the main screen. */
    private static void freshInstall(ImServer im) throws Exception {
        System.out.println("== fresh install: the launcher opens the sign-in screen");
        ActivityController<MainWithOpenAnimatorActivity> launcher = launch();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                Shadows.shadowOf(launcher.get()).getNextStartedActivity()).setup().get();
        launcher.pause().stop().destroy();
        print(login);
        Intent form = SocialLoginHelperTest.signInWithFacebook(login, new JSONObject().put("id", "fb-ann")
                .put("name", "Ann").put("gender", "female").put("birthday", "04/09/1995"));
        System.out.println("== Facebook approved a new account: the profile form");
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, form).setup().get();
        print(register);
        register.findViewById(R.id.btn_complete).performClick();
        SdkTestSupport.awaitFrames(register::isFinishing);
        long uid = LocalDataSourceImpl.getInstance().getUserInfo().getUid();
        System.out.println("== signed up as uid " + uid + ": the main screen");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                Shadows.shadowOf(register).getNextStartedActivity()).setup();
        SdkTestSupport.awaitFrames(() -> im.isOnline(uid));
        HomeLauncher.awaitConfig(USER_CONFIG);
        answers(); // the home page's requests
        print(main.get());
        System.out.println("  (the IM stand-in had uid " + uid + "'s handshake)");
        main.pause().stop().destroy();
    }

    private static ActivityController<MainWithOpenAnimatorActivity> launch() throws InterruptedException {
        ActivityController<MainWithOpenAnimatorActivity> controller =
                Robolectric.buildActivity(MainWithOpenAnimatorActivity.class).setup();
        await(() -> true);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        answers(); // the home page's requests
        return controller;
    }

    /** Waits for the servers' answers, with the frames that show them. */
    private static void answers() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper(25, TimeUnit.MILLISECONDS);
        }
    }

    private static void print(FragmentActivity activity) {
        activity.getSupportFragmentManager().executePendingTransactions();
        dump(activity.getWindow().getDecorView(), "  ");
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment && fragment.getView() != null) {
                System.out.println("  dialog " + fragment.getClass().getSimpleName() + ":");
                dump(fragment.getView(), "    ");
            }
        }
    }

    private static void dump(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = null;
        try {
            id = view.getId() != View.NO_ID ? view.getResources().getResourceEntryName(view.getId()) : null;
        } catch (android.content.res.Resources.NotFoundException ignored) {
            // an id made at run time
        }
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : null;
        if (id != null || (text != null && text.length() > 0)) {
            System.out.println(indent + (id != null ? id : view.getClass().getSimpleName())
                    + (text != null ? " \"" + text + "\"" : ""));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                dump(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}

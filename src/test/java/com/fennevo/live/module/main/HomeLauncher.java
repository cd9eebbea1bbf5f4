package com.fennevo.live.module.main;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.fennevo.live.app.AppViewModelFactory;
import com.fennevo.live.data.source.http.response.UserConfigResponse;
import com.fennevo.live.data.source.http.response.UserInfoEntity;
import com.fennevo.live.data.source.local.LocalDataSourceImpl;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import standin.AnalyticsHost;
import standin.ApiServer;
import unnamed.EventBus;
import unnamed.SdkTestSupport;

/**
 * The launcher as Android starts it, for a signed-in user (uid 7, a woman) whose user config the
 * API stand-in answers and a former start stored; the home page it shows.
 */
public final class HomeLauncher {

    /** A user config whose home order puts the page of the type first (the discover pages on), with more fields. */
    public static String homeOrder(int type, String more) {
        return "{\"functionPriorityEnable\":true,\"functionPriorityDisplay\":\"" + type
                + "\",\"discoverSwitch\":\"1\",\"discoverPages\":\"hot,card\"" + more + "}";
    }

    /** The user already filters men: the gender guide waits. */
    public static ActivityController<MainWithOpenAnimatorActivity> launch(ApiServer api, String config) {
        return launch(api, config, 1);
    }

    /** select: the gender the user filters (0 women, 1 men, 2 both). */
    public static ActivityController<MainWithOpenAnimatorActivity> launch(ApiServer api, String config, int select) {
        LocalDataSourceImpl local = LocalDataSourceImpl.getInstance();
        local.saveUserInfo(new Gson().fromJson("{\"uid\":7,\"nickname\":\"Ana\",\"gender\":0}", UserInfoEntity.class));
        local.setSelectPosition(select);
        try {
            api.putStartData("user_config", new JSONObject(config));
        } catch (JSONException e) {
            throw new IllegalArgumentException(config, e);
        }
        if (!stored(config)) { // the start-up work of a former start stores it: the start reads the stored config
            MainActivityViewModel former = AppViewModelFactory.getInstance(RuntimeEnvironment.getApplication()).create(MainActivityViewModel.class);
            former.onCreate();
            awaitConfig(config);
            former.onDestroy();
            EventBus.getDefault().unregister(former);
            AnalyticsHost.events().clear(); // what it reported
        }
        ActivityController<MainWithOpenAnimatorActivity> controller = Robolectric.buildActivity(MainWithOpenAnimatorActivity.class).setup();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    private static boolean stored(String config) {
        Gson gson = new Gson();
        return gson.toJson(gson.fromJson(config, UserConfigResponse.class)).equals(gson.toJson(LocalDataSourceImpl.getInstance().getUserConfig()));
    }

    /** Waits until the start has stored the user config the stand-in answers. */
    public static void awaitConfig(String config) {
        SdkTestSupport.await(() -> stored(config));
    }

    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T homePage(ActivityController<? extends MainActivity> controller) {
        return (T) controller.get().getSupportFragmentManager().findFragmentByTag("tab_home");
    }

    /** Closes what the test left showing (the popup queue lives as long as the app) and the screen. */
    public static void close(ActivityController<? extends MainActivity> controller) {
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) {
                ((DialogFragment) f).dismissAllowingStateLoss();
            }
        }
        controller.pause().stop().destroy();
        ShadowLooper.idleMainLooper();
    }
}

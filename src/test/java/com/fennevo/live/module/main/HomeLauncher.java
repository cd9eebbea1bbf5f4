package com.fennevo.live.module.main;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.fennevo.live.data.source.http.response.UserConfigResponse;
import com.fennevo.live.data.source.http.response.UserInfoEntity;
import com.fennevo.live.data.source.local.LocalDataSourceImpl;
import com.google.gson.Gson;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The launcher as Android starts it, for a signed-in user (uid 7, a woman) with the given user
 * config; the home page it shows.
 */
public final class HomeLauncher {

    /** A user config whose home order puts the page of the type first (the discover pages on), with more fields. */
    public static String homeOrder(int type, String more) {
        return "{\"functionPriorityEnable\":true,\"functionPriorityDisplay\":\"" + type
                + "\",\"discoverSwitch\":\"1\",\"discoverPages\":\"hot,card\"" + more + "}";
    }

    /** The user already filters men: the gender guide waits. */
    public static ActivityController<MainWithOpenAnimatorActivity> launch(String config) {
        return launch(config, 1);
    }

    /** select: the gender the user filters (0 women, 1 men, 2 both). */
    public static ActivityController<MainWithOpenAnimatorActivity> launch(String config, int select) {
        LocalDataSourceImpl local = LocalDataSourceImpl.getInstance();
        local.saveUserInfo(new Gson().fromJson("{\"uid\":7,\"nickname\":\"Ana\",\"gender\":0}", UserInfoEntity.class));
        local.setSelectPosition(select);
        local.saveUserConfig(new Gson().fromJson(config, UserConfigResponse.class));
        ActivityController<MainWithOpenAnimatorActivity> controller = Robolectric.buildActivity(MainWithOpenAnimatorActivity.class).setup();
        ShadowLooper.idleMainLooper();
        return controller;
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

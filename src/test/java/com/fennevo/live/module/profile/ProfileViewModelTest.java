package com.fennevo.live.module.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.fennevo.live.R;
import com.fennevo.live.app.AppViewModelFactory;
import com.fennevo.live.data.source.http.response.DailyTaskResponse;
import com.fennevo.live.data.source.http.response.FyberAdConfigResponse;
import com.fennevo.live.data.source.http.response.UserConfigResponse;
import com.fennevo.live.data.source.http.response.UserInfoEntity;
import com.fennevo.live.data.source.http.response.VipStatusResponse;
import com.fennevo.live.data.source.local.LocalDataSourceImpl;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import unnamed.BannerItem;
import unnamed.DailyTaskManager;
import unnamed.EventBus;

@RunWith(RobolectricTestRunner.class)
public class ProfileViewModelTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final LocalDataSourceImpl store = LocalDataSourceImpl.getInstance();
    private final Gson gson = new Gson();

    private ProfileViewModel model() {
        return AppViewModelFactory.getInstance(app).create(ProfileViewModel.class);
    }

    private void config(String json) {
        store.saveUserConfig(gson.fromJson(json, UserConfigResponse.class));
    }

    private void vip(long start, long expire) {
        store.saveVipResult(gson.fromJson("{\"startTime\":" + start + ",\"expireTime\":" + expire + "}",
                VipStatusResponse.class));
    }

    @Test
    public void profileTabShowsTheStoredBalanceUserAndSwitchesAndAsksForUserInfoOnResume() {
        store.saveUserAsset(120);
        store.saveUserInfo(gson.fromJson("{\"uid\":7,\"nickname\":\"Ann\"}", UserInfoEntity.class));
        config("{\"momentsSwitch\":1,\"momentsPostSwitch\":1,\"showRate\":1}");
        store.setFyberAdConfigScene(gson.fromJson(
                "{\"result\":[{\"scene\":1,\"type\":1},{\"scene\":3,\"type\":2}]}", FyberAdConfigResponse.class));
        ProfileViewModel model = model();
        ShadowLooper.idleMainLooper();
        assertEquals(Integer.valueOf(120), model.getUserAsset().getValue());
        assertEquals("Ann", model.getUserInfoEntity().getValue().getNickname());
        assertTrue(model.isShowMoments());
        assertTrue(model.isShowRate());
        assertEquals(2, model.showFyberIcon());

        store.saveUserAsset(80); // a new balance reaches the tab
        ShadowLooper.idleMainLooper();
        assertEquals(Integer.valueOf(80), model.getUserAsset().getValue());

        int[] asked = {0};
        EventBus.getDefault().register(this, "token_get_user_info", () -> asked[0]++);
        model.onResume();
        EventBus.getDefault().unregister(this);
        assertEquals(1, asked[0]);
    }

    @Test
    public void switchesNeedExactlyOneAndUnconfiguredPartsStayOff() {
        config("{\"momentsSwitch\":1,\"momentsPostSwitch\":2}");
        store.setFyberAdConfigScene(gson.fromJson("{\"result\":[{\"scene\":1,\"type\":1}]}",
                FyberAdConfigResponse.class));
        DailyTaskManager.get().setDailyTaskResponse(null);
        ProfileViewModel model = model();
        assertFalse(model.isShowMoments());
        assertFalse(model.isShowRate());
        assertEquals(0, model.showFyberIcon());
        assertFalse(model.isOpenTask());
        DailyTaskManager.get().setDailyTaskResponse(new DailyTaskResponse());
        assertTrue(model.isOpenTask());
    }

    @Test
    public void vipBannerShowsSevenPagesOrThreeWhenTheServerSaysZero() {
        config("{}");
        List<BannerItem> all = model().getBannerData(app);
        assertEquals(7, all.size());
        assertEquals(R.drawable.vip_banner_icon_1, all.get(0).iconResId);
        assertEquals(app.getString(R.string.vip_banner_title_1), all.get(0).title);

        config("{\"vipBannerDisplay\":\"0\"}");
        List<BannerItem> few = model().getBannerData(app);
        assertEquals(3, few.size());
        assertEquals(app.getString(R.string.vip_banner_title_2), few.get(0).title);
        assertEquals(app.getString(R.string.vip_banner_desc_7), few.get(2).description);
    }

    @Test
    public void vipProgressAndExpiryFollowTheStoredPeriod() {
        long now = System.currentTimeMillis();
        vip(now - 2500, now + 7500);
        ProfileViewModel model = model();
        ShadowLooper.idleMainLooper();
        assertEquals(0.75f, model.getVipExpireProgress(), 0.02f);

        vip(now + 60000, now + 120000); // not started yet
        ShadowLooper.idleMainLooper();
        assertEquals(0f, model.getVipExpireProgress(), 0f);
        vip(0, now + 1000); // no start time
        ShadowLooper.idleMainLooper();
        assertEquals(0f, model.getVipExpireProgress(), 0f);

        vip(now, System.currentTimeMillis() + 90000 * 1000L + 500);
        assertEquals(app.getString(R.string.vip_expire_days, "1"), model.getVipExpireTime(app));
        vip(now, System.currentTimeMillis() + 86400 * 1000L + 500); // exactly a day: in hours
        assertEquals(app.getString(R.string.vip_expire_hours, "24"), model.getVipExpireTime(app));
        vip(now, System.currentTimeMillis() + 90 * 1000L + 500);
        assertEquals(app.getString(R.string.vip_expire_minutes, "1"), model.getVipExpireTime(app));
        vip(now - 2000, now - 1000); // expired
        assertEquals("", model.getVipExpireTime(app));
    }
}

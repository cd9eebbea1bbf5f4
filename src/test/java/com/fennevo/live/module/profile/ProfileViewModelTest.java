/*
 * Tests ProfileViewModel on its own and through the "me" tab of a fully launched
 * MainWithOpenAnimatorActivity. The first test runs the app against an ApiServer and an ad server.
 * It checks the server's name, balance and VIP period under an hour of clock skew, the VIP banner,
 * the missions entry, the avatar's photo pager and the switch back to the home tab. The remaining
 * tests build fresh models over values saved straight into LocalDataSourceImpl and check the
 * feature switches, the banner page counts, and the VIP progress and expiry text.
 */
package com.fennevo.live.module.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.SdkTestSupport.awaitFrames;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennevo.live.R;
import com.fennevo.live.app.AppViewModelFactory;
import com.fennevo.live.data.source.http.ApiClient;
import com.fennevo.live.data.source.http.response.DailyTaskResponse;
import com.fennevo.live.data.source.http.response.FyberAdConfigResponse;
import com.fennevo.live.data.source.http.response.UserConfigResponse;
import com.fennevo.live.data.source.http.response.UserInfoEntity;
import com.fennevo.live.data.source.http.response.VipStatusResponse;
import com.fennevo.live.data.source.local.LocalDataSourceImpl;
import com.fennevo.live.module.main.DreamBannerAdapter;
import com.fennevo.live.module.main.HomeLauncher;
import com.fennevo.live.module.main.MainWithOpenAnimatorActivity;
import com.fennevo.live.module.task.MissionRewardsActivity;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.gson.Gson;
import com.youth.banner.Banner;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.AdServer;
import standin.ApiServer;

import unnamed.BannerItem;
import unnamed.DailyTaskManager;
import unnamed.SdkTestSupport;
import unnamed.ServerTimeProvider;
import unnamed.TimeUtils;

@RunWith(RobolectricTestRunner.class)
public class ProfileViewModelTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final LocalDataSourceImpl store = LocalDataSourceImpl.getInstance();
    private final Gson gson = new Gson();

    private ProfileViewModel model() {
        return AppViewModelFactory.getInstance(app).create(ProfileViewModel.class);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static View shownPage(Banner<?, ?> banner) {
        // ViewPager2's first child is its inner RecyclerView; its layout manager returns the view
        // at the current position, or null until that page has been laid out.
        return ((RecyclerView) banner.getViewPager2().getChildAt(0)).getLayoutManager().findViewByPosition(banner.getCurrentItem());
    }

    private void config(String json) {
        store.saveUserConfig(gson.fromJson(json, UserConfigResponse.class));
    }

    /**
     * Replaces the stored VIP period; the model methods called after it read the new times.
     */
    private void vip(long start, long expire) {
        store.saveVipResult(gson.fromJson("{\"startTime\":" + start + ",\"expireTime\":" + expire + "}",
                VipStatusResponse.class));
    }

    @Test
    public void theMeTabShowsTheServersUserBalanceAndVipAndTheAvatarOpensTheUsersPhotos() throws Exception {
        ApiServer api = new ApiServer();
        AdServer ads = SdkTestSupport.startAdServer();
        List<ActivityController<?>> opened = new ArrayList<>();
        // finally closes the activities, restores the server clock and stops both servers even if
        // an assert fails.
        try {
            ApiClient.setBaseUrl(api.url());
            store.saveUserInfo(gson.fromJson("{\"uid\":7,\"nickname\":\"Ann\"}", UserInfoEntity.class));
            store.saveUserAsset(5);
            store.setSelectPosition(1); // no gender guide over the tab
            String moments = "{\"momentsSwitch\":1,\"momentsPostSwitch\":1}";
            api.putStartData("user_config", new JSONObject(moments));
            // Lenient JSON with unquoted keys and single quotes, which org.json accepts.
            JSONObject me = new JSONObject("{uid:7,nickname:'Ann B',images:[{url:'http://127.0.0.1:9/a.png'},{url:'http://127.0.0.1:9/b.png'}]}");
            api.putStartData("user", me);
            api.addPushUser(me);
            api.setBalance(120);
            long now = System.currentTimeMillis();
            // A 10000 s period that started 2500 s ago and ends 7500 s from now on the device
            // clock.
            api.putStartData("vip", new JSONObject().put("startTime", now - 2500_000).put("expireTime", now + 7500_000));
            // With the server an hour ahead, 3900 s remain out of 10000, so the bar shows 39 and
            // the expiry reads 1 hour (below).
            api.setClockSkew(3600_000); // the server's clock is an hour ahead
            api.addDailyTask(1, 1, 2);
            DailyTaskManager.get().setDailyTaskResponse(null); // as a fresh start has none
            opened.add(Robolectric.buildActivity(MainWithOpenAnimatorActivity.class).setup());
            MainWithOpenAnimatorActivity main = (MainWithOpenAnimatorActivity) opened.get(0).get();
            // Waits until the daily tasks are enabled and the app clock runs more than 30 minutes
            // ahead, meaning the server's time from the start has been applied.
            awaitFrames(() -> DailyTaskManager.get().isEnable() // the home page's daily tasks, the start's server time
                    && TimeUtils.getAppCurrentTime() > System.currentTimeMillis() + 1800_000);
            HomeLauncher.awaitConfig(moments);
            main.findViewById(R.id.tv_tab_me).performClick();
            awaitFrames(() -> main.findViewById(R.id.ll_profile_vip).getVisibility() == View.VISIBLE
                    && "My diamonds: 120".equals(text(main.findViewById(R.id.tv_profile_balance)))
                    && "Ann B".equals(text(main.findViewById(R.id.tv_profile_name))));
            // Remaining share of the period: (7500 - 3600) / 10000 = 39 %, allowing a delta of 1.
            assertEquals(39, ((ProgressBar) main.findViewById(R.id.pb_profile_vip)).getProgress(), 1);
            // 3900 s remain, which is shown as a whole 1 hour.
            assertEquals("Expires in 1 hours", text(main.findViewById(R.id.tv_profile_vip_expire)));
            assertEquals(View.VISIBLE, main.findViewById(R.id.tv_profile_moments).getVisibility());
            Banner<?, ?> vip = main.findViewById(R.id.banner_profile_vip);
            // The config sets no vipBannerDisplay, so all 7 pages show.
            assertEquals(7, vip.getRealCount());
            // Stopping the auto-scroll keeps the current item fixed between reading its data and
            // reading its page.
            vip.stop(); // the pages stand still
            awaitFrames(() -> shownPage(vip) != null);
            BannerItem item = (BannerItem) vip.getAdapter().getRealData(vip.getCurrentItem());
            View page = shownPage(vip);
            assertEquals(item.title, text(page.findViewById(R.id.title)));
            assertEquals(item.description, text(page.findViewById(R.id.description)));
            assertNotNull(((TextView) page.findViewById(R.id.title)).getCompoundDrawablesRelative()[0]);

            // the missions entry lists the daily tasks
            main.findViewById(R.id.tv_profile_missions).performClick();
            // The missions click starts an intent, which is taken from the shadow and launched as
            // MissionRewardsActivity.
            opened.add(Robolectric.buildActivity(MissionRewardsActivity.class, shadowOf(main).getNextStartedActivity()).setup());
            ViewGroup missions = ((MissionRewardsActivity) opened.get(1).get()).findViewById(R.id.ll_missions);
            // The first mission row shows the single daily task added to the server above.
            assertEquals("Task 1, step 1: done, award taken", text(missions.getChildAt(0)));

            // the avatar opens the user's profile, whose photos page with a placeholder and unzoomed
            main.findViewById(R.id.iv_profile_avatar).performClick();
            Intent intent = shadowOf(main).getNextStartedActivity();
            opened.add(Robolectric.buildActivity(UserProfileActivity.class, intent).setup());
            UserProfileActivity profile = (UserProfileActivity) opened.get(2).get();
            Banner<?, ?> photos = profile.findViewById(R.id.banner_user_photos);
            awaitFrames(() -> photos.getAdapter() != null && shownPage(photos) != null);
            assertEquals("Ann B", text(profile.findViewById(R.id.tv_user_name)));
            assertEquals(Arrays.asList("http://127.0.0.1:9/a.png", "http://127.0.0.1:9/b.png"), ((DreamBannerAdapter) photos.getAdapter()).getData());
            PhotoView photo = shownPage(photos).findViewById(R.id.photo_view);
            // The photo shows the placeholder drawable from the profile's photo adapter.
            assertEquals(R.drawable.profile_photo_placeholder, shadowOf(photo.getDrawable()).getCreatedFromResId());
            photo.setScale(3f, false);
            // Rebinding the same page must reset a 3x zoom to scale 1.
            photos.getAdapter().notifyItemChanged(photos.getCurrentItem());
            awaitFrames(() -> shownPage(photos).<PhotoView>findViewById(R.id.photo_view).getScale() == 1f);

            main.findViewById(R.id.tv_tab_home).performClick(); // back to the home page
            // Switching tabs hides the "me" fragment and shows the home one.
            assertFalse(main.getSupportFragmentManager().findFragmentByTag("tab_home").isHidden());
            assertTrue(main.getSupportFragmentManager().findFragmentByTag("tab_me").isHidden());
        } finally {
            SdkTestSupport.close(opened);
            // The clock is restored and refreshed, and the test waits until the app time is back
            // within 30 minutes, so later tests see the real clock.
            api.setClockSkew(0); // the server's time back for the next tests
            ServerTimeProvider.get().freshTime();
            awaitFrames(() -> TimeUtils.getAppCurrentTime() < System.currentTimeMillis() + 1800_000);
            api.stop();
            ads.stop();
        }
    }

    @Test
    public void switchesNeedExactlyOneAndUnconfiguredPartsStayOff() {
        // Moments show only when both switches are 1; a post switch of 2 keeps them off.
        config("{\"momentsSwitch\":1,\"momentsPostSwitch\":2}");
        store.setFyberAdConfigScene(gson.fromJson("{\"result\":[{\"scene\":1,\"type\":1}]}",
                FyberAdConfigResponse.class));
        // Without a held daily-task response, tasks are off; the same model flips once a response
        // is set, so it reads the manager on each call.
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
        // An empty config gives all 7 pages, starting with icon 1 and title 1.
        config("{}");
        List<BannerItem> all = model().getBannerData(app);
        assertEquals(7, all.size());
        assertEquals(R.drawable.vip_banner_icon_1, all.get(0).iconResId);
        assertEquals(app.getString(R.string.vip_banner_title_1), all.get(0).title);

        // The string "0" cuts the pages to 3: the first uses title 2 and the last uses description
        // 7.
        config("{\"vipBannerDisplay\":\"0\"}");
        List<BannerItem> few = model().getBannerData(app);
        assertEquals(3, few.size());
        assertEquals(app.getString(R.string.vip_banner_title_2), few.get(0).title);
        assertEquals(app.getString(R.string.vip_banner_desc_7), few.get(2).description);
    }

    @Test
    public void vipProgressAndExpiryFollowTheStoredPeriod() {
        long now = System.currentTimeMillis();
        vip(now - 2500_000, now + 7500_000);
        ProfileViewModel model = model();
        // The remaining share of the period: 7500 / 10000 = 0.75, with some tolerance for the time
        // that passes during the test.
        assertEquals(0.75f, model.getVipExpireProgress(), 0.02f);

        // A period that has not started yet, or one without a start time, gives 0 progress.
        vip(now + 60000, now + 120000); // not started yet
        assertEquals(0f, model.getVipExpireProgress(), 0f);
        vip(0, now + 1000); // no start time
        assertEquals(0f, model.getVipExpireProgress(), 0f);

        // 90000 s is 25 hours, which is floored to "1" day.
        vip(now, System.currentTimeMillis() + 90000 * 1000L + 500);
        assertEquals(app.getString(R.string.vip_expire_days, "1"), model.getVipExpireTime(app));
        // Exactly 86400 s plus 500 ms still reads 24 hours; days appear only beyond a full day.
        vip(now, System.currentTimeMillis() + 86400 * 1000L + 500); // exactly a day: in hours
        assertEquals(app.getString(R.string.vip_expire_hours, "24"), model.getVipExpireTime(app));
        // 90 s is floored to "1" minute.
        vip(now, System.currentTimeMillis() + 90 * 1000L + 500);
        assertEquals(app.getString(R.string.vip_expire_minutes, "1"), model.getVipExpireTime(app));
        vip(now - 2000, now - 1000); // expired
        // A period that has already expired gives an empty string.
        assertEquals("", model.getVipExpireTime(app));
    }
}

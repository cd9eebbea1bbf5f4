package com.fennevo.live.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static unnamed.SdkTestSupport.await;
import static unnamed.SdkTestSupport.awaitFrames;

import android.app.Application;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import com.android.im.model.message.ChatType;
import com.fennevo.live.R;
import com.android.im.model.newmsg.IMMessage;
import com.android.im.model.newmsg.MsgGuideEntity;
import com.fennevo.live.app.AppViewModelFactory;
import com.fennevo.live.data.eventbus.FyberAdEvent;
import com.fennevo.live.data.eventbus.FyberAdRewordEvent;
import com.fennevo.live.data.source.http.ApiClient;
import com.fennevo.live.data.source.http.ServerProtocol.HomeType;
import com.fennevo.live.data.source.http.response.UserInfoEntity;
import com.fennevo.live.data.source.local.LocalDataSourceImpl;
import com.fennevo.live.module.pay.event.PayResultEvent;
import com.fennevo.live.module.im.widget.livevideo.LiveVideoListTest;
import com.fennevo.live.module.reward.FreeDiamondDialog;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.AnalyticsHost;
import standin.ApiServer;
import standin.ImServer;
import unnamed.AwardEvent;
import unnamed.CountdownTimerManager;
import unnamed.EventBus;
import unnamed.ImClientManager;
import unnamed.MediaCallStateManager;
import unnamed.Pair2;
import unnamed.PlayBillingClient;
import unnamed.PushTopicManager;
import unnamed.TimeUtils;

@RunWith(RobolectricTestRunner.class)
public class MainActivityViewModelTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ApiServer server;
    private MainActivityViewModel model;
    /**
     * Markers keep their boxed types: the ad reward adds an Integer, the award a Long and a
     * payment a Boolean. That is why the checks use contains(20) but contains(50L).
     */
    private final List<Object> bus = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new ApiServer();
        ApiClient.setBaseUrl(server.url());
        LocalDataSourceImpl.getInstance().saveUserInfo(new Gson().fromJson(
                "{\"uid\":7,\"gender\":0,\"country\":\"US\",\"isVip\":0}", UserInfoEntity.class));
        EventBus.getDefault().register(this, "token_get_fyber_config_end", () -> bus.add("fyber_config"));
        EventBus.getDefault().register(this, FyberAdRewordEvent.class, FyberAdRewordEvent.class, e -> bus.add(e.getGold()));
        EventBus.getDefault().register(this, AwardEvent.class, AwardEvent.class, e -> bus.add(e.getResponse().getGold()));
        EventBus.getDefault().register(this, PayResultEvent.class, PayResultEvent.class, e -> bus.add(e.isVip()));
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        if (model != null) {
            model.onDestroy();
            // onDestroy alone does not unregister the model, so the test does it here, as clearing
            // the view model would.
            EventBus.getDefault().unregister(model); // as a cleared view model leaves the bus
        }
        server.stop();
    }

    private MainActivityViewModel start() {
        model = AppViewModelFactory.getInstance(app).create(MainActivityViewModel.class);
        model.onCreate();
        return model;
    }

    private static void config(String json) {
        // The config is stored locally, as if a former start had fetched it.
        LocalDataSourceImpl.getInstance().saveUserConfig(new Gson().fromJson(json, com.fennevo.live.data.source.http.response.UserConfigResponse.class));
    }

    @Test
    public void startUpFetchesAreCachedAndAWatchedAdIsRewarded() throws Exception {
        server.putStartData("exposure_users", 16);
        server.putStartData("ad_scene", new JSONObject().put("messageNativeBannerCache", 1));
        server.putStartData("fyber_config", new JSONObject().put("result", new JSONArray()
                .put(new JSONObject().put("scene", 3).put("type", 1).put("rewardCount", 5).put("gold", 20))));
        server.putStartData("app_config", new JSONObject().put("pushSlotMachineFreeTimes", 2));
        config("{\"chargeChatPrice\":5}"); // stored by a former start; the server answers none
        start();
        // the fetches answer in any order
        await(() -> bus.contains("fyber_config") && LocalDataSourceImpl.getInstance().getShowCardCount() == 16
                && LocalDataSourceImpl.getInstance().isMessageAdCacheEnable() && LocalDataSourceImpl.getInstance().getAppConfig() != null
                && LocalDataSourceImpl.getInstance().getAppConfig().getPushSlotMachineFreeTimes() == 2);
        // The start did not replace the stored config with an empty one.
        assertEquals(5, LocalDataSourceImpl.getInstance().getUserConfig().getChargeChatPrice());
        // a payment asks for the configs again
        server.putStartData("user_config", new JSONObject().put("chargeChatPrice", 9));
        // A payment event, here not VIP, makes the model fetch the user config again, now
        // answering a price of 9.
        EventBus.getDefault().send(new PayResultEvent(false), PayResultEvent.class);
        await(() -> LocalDataSourceImpl.getInstance().getUserConfig().getChargeChatPrice() == 9);
        assertEquals(3, LocalDataSourceImpl.getInstance().getFyberAdConfigScene().getResult().get(0).getScene());
        // A push topic is subscribed from the stored user's country "US".
        assertTrue(PushTopicManager.getInstance().getSubscribedTopics().contains("country_US"));

        // Scene 3 matches the config's entry, so gold 20 is posted and the scene's watch count
        // becomes 1.
        EventBus.getDefault().send(new FyberAdEvent(3), FyberAdEvent.class);
        await(() -> bus.contains(20));
        assertEquals(1, LocalDataSourceImpl.getInstance().getFyberAdConfigRVCount());

        // a scene the server has no config for earns nothing
        EventBus.getDefault().send(new FyberAdEvent(9), FyberAdEvent.class);
        ShadowLooper.idleMainLooper();
        // The count is still 1, so the unknown scene 9 changed nothing.
        assertEquals(1, LocalDataSourceImpl.getInstance().getFyberAdConfigRVCount());
    }

    @Test
    public void theGenderPopupShowsInItsSceneThenWaitsForItsInterval() {
        // Trigger scenes "2,1", popup style 1, a 30-minute interval and at most 3 reminders a day.
        config("{\"triggerGenderSceneSelection\":\"2,1\",\"genderGuidePopupStyle\":1,"
                + "\"genderGuideReminderInterval\":30,\"genderSelectionDailyReminderTimes\":3}");
        MainActivityViewModel model = start();
        model.showGenderDialog();
        assertEquals(Integer.valueOf(1), model.genderPopupStyle.getValue());
        // The styled popup was shown once, and its show count became 1.
        assertEquals(1, LocalDataSourceImpl.getInstance().getShowOptimizeCount());

        model.showGenderDialog(); // within the 30 minutes: the plain guide instead
        // The second call shows the plain guide, and the styled popup's count stays at 1.
        assertEquals(Boolean.TRUE, model.genderDialog.getValue());
        assertEquals(1, LocalDataSourceImpl.getInstance().getShowOptimizeCount());
    }

    @Test
    public void theHomeTabOrderSkipsPagesThatAreOffAndIgnoresUnknownCodes() {
        // The order is "4,2,1", the fairy board location is empty and discover is on with only the
        // hot page. The first home page comes out as FAIRY_BOARD and the second as DISCOVER_HOT.
        config("{\"functionPriorityEnable\":true,\"functionPriorityDisplay\":\"4,2,1\",\"fairyBoardLocation\":\"\","
                + "\"discoverSwitch\":\"1\",\"discoverPages\":\"hot\"}");
        Pair2<HomeType, HomeType> home = start().getHomeType();
        assertEquals(HomeType.FAIRY_BOARD, home.first);
        assertEquals(HomeType.DISCOVER_HOT, home.second);

        // The same model reads the new config on this call. With unknown code 9 and discover not
        // switched on, both pages fall back to RANDOM_MATCH.
        config("{\"functionPriorityEnable\":true,\"functionPriorityDisplay\":\"9,2\"}");
        home = model.getHomeType();
        assertEquals(HomeType.RANDOM_MATCH, home.first);
        assertEquals(HomeType.RANDOM_MATCH, home.second);
    }

    /** The BOOT_APP scene that many seconds after the start, once a day. */
    private static JSONObject boot(int seconds) throws Exception {
        return new JSONObject().put("scene", "BOOT_APP").put("liveTime", seconds).put("timesLimit", 1).put("intervalLimit", 0);
    }

    /** The VIP-discount popup the home screen shows that many seconds after the start. */
    private static DialogFragment vipPopup(ActivityController<MainWithOpenAnimatorActivity> main, int seconds) {
        // The provider returns the activity's own model instance, which is the one that loaded the
        // VIP config.
        MainActivityViewModel model = new ViewModelProvider(main.get()).get(MainActivityViewModel.class);
        await(() -> model.vipDiscountConfig != null);
        // The looper clock moves forward by the scene's delay so its timer fires.
        ShadowLooper.idleMainLooper(seconds, java.util.concurrent.TimeUnit.SECONDS);
        // Either the dialog appears or the model holds popup data it has not shown, so the wait
        // covers both.
        await(() -> main.get().getSupportFragmentManager().findFragmentByTag("VipDiscountDialog") != null || model.vipDiscountPopup != null);
        return (DialogFragment) main.get().getSupportFragmentManager().findFragmentByTag("VipDiscountDialog");
    }

    @Test
    public void theVipDiscountWaitsWhileAHighPriorityPageIsUpShowsOnceAScenePlayBuysVip() throws Exception {
        PlayBillingClient.PlayStore store = PlayBillingClient.playStore = new PlayBillingClient.PlayStore();
        store.addProduct("vip_week", "subs", "$1.99");
        server.putStartData("user", new JSONObject().put("uid", 7));
        // Two BOOT_APP scenes fire at 1 s and 3 s, each limited to one showing.
        server.putStartData("vip_discount_config", new JSONObject().put("edTimeUpperLimit", 3)
                .put("sceneConfigs", new JSONArray().put(boot(1)).put(boot(3))));
        server.putStartData("vip_discount_popup", new JSONObject().put("productId", "vip_week").put("price", "$1.99")
                .put("originalPrice", "$4.99"));
        // Raising this count marks a high-priority page as up, which holds the popup back.
        // Lowering it and sending the allowed token below releases it.
        MediaCallStateManager.getInstance().vipDiscountIncrease();
        ActivityController<MainWithOpenAnimatorActivity> main = HomeLauncher.launch(server, "{}");
        try {
            assertNull(vipPopup(main, 1)); // it waits
            MediaCallStateManager.getInstance().vipDiscountDecrease();
            EventBus.getDefault().sendNoMsg("token_vip_discount_allowed");
            ShadowLooper.idleMainLooper();
            DialogFragment popup = (DialogFragment) main.get().getSupportFragmentManager().findFragmentByTag("VipDiscountDialog");
            assertEquals("VIP now $1.99", text(popup, R.id.tv_vip_discount_price));
            assertEquals("Was $4.99", text(popup, R.id.tv_vip_discount_original_price));
            // The showing is counted for the BOOT_APP scene at 1 s.
            assertEquals(1, LocalDataSourceImpl.getInstance().getVipDiscountPopTimes("BOOT_APP", 1));
            // the Play sheet closed unpaid: the popup is gone and nothing changed
            popup.requireView().findViewById(R.id.tv_vip_discount_buy).performClick();
            ShadowLooper.idleMainLooper();
            assertNull(popup.getDialog());
            // Nothing was bought because no payment flow had been prepared.
            assertTrue(store.owned().isEmpty());
            // The screen is closed before launching again, because the popup queue lives as long
            // as the app.
            HomeLauncher.close(main);

            // the next start: the first scene is past its limit, the one at 3 s shows; paid, the server gives VIP
            main = HomeLauncher.launch(server, "{}");
            DialogFragment again = vipPopup(main, 3);
            // The total counts showings across both starts, so it is 2.
            assertEquals(2, LocalDataSourceImpl.getInstance().getVipDiscountPopTotalTimes());
            assertEquals(1, LocalDataSourceImpl.getInstance().getVipDiscountPopTimes("BOOT_APP", 3));
            // This prepares the next purchase flow to be paid.
            store.payNextFlow(false);
            again.requireView().findViewById(R.id.tv_vip_discount_buy).performClick();
            await(() -> bus.contains(true)); // the server took the purchase
            main.get().findViewById(R.id.tv_tab_me).performClick(); // the Me tab asks the server for the user
            // VIP status only reaches local storage after the Me tab refetches the user, so frames
            // are run until it does.
            awaitFrames(() -> LocalDataSourceImpl.getInstance().isVipUser());
        } finally {
            HomeLauncher.close(main);
        }
    }

    private static String text(DialogFragment dialog, int id) {
        return ((TextView) dialog.requireView().findViewById(id)).getText().toString();
    }

    @Test
    public void theLauncherConnectsImWhoseDiamondMessageStartsTheFreeDiamondCountdownWhoseEndShowsTheNextAward() throws Exception {
        ImServer im = new ImServer();
        server.addImServer(im.host());
        LocalDataSourceImpl.getInstance().saveUserInfo(new Gson().fromJson("{\"uid\":5,\"country\":\"US\"}", UserInfoEntity.class));
        LocalDataSourceImpl.getInstance().setSelectPosition(1); // the gender guide waits
        ActivityController<MainWithOpenAnimatorActivity> main = Robolectric.buildActivity(MainWithOpenAnimatorActivity.class).setup();
        try {
            assertEquals("US", AnalyticsHost.userProperties().get("country"));
            await(() -> im.isOnline(5)); // the IM stand-in had the handshake
            // The first guide's gold "x" is not a number, so it must not post anything. The second
            // awards 50 with its next time one minute ahead.
            LiveVideoListTest.peerWrites(im, 1, guide("{\"gold\":\"x\",\"nextTime\":\"1\"}"), // malformed: ignored
                    guide("{\"gold\":\"50\",\"nextTime\":\"" + (TimeUtils.getAppCurrentTime() + 60000) + "\"}"));
            await(() -> bus.contains(50L));
            bus.remove("fyber_config"); // the start's own
            // Only 50L is left, so the malformed guide posted nothing.
            assertEquals(List.of(50L), bus);
            assertTrue(CountdownTimerManager.get().isStart());
            // its end asks the server for the next award, whose popup follows the one showing
            server.putStartData("award", new JSONObject("{\"id\":9,\"gold\":70}"));
            // The looper only advances its own clock, so the stored show time is moved back 60 s
            // to match.
            LocalDataSourceImpl.getInstance().setDiamondShowTime(System.currentTimeMillis() - 60000); // the wall clock moves on too
            // Advancing 60 s ends the countdown, which asks the server for the award of 70.
            ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
            assertFalse(CountdownTimerManager.get().isStart());
            await(() -> gold(main) == 50);
            freeDiamond(main).dismissDialog();
            // The 70 award's dialog only shows after the 50 one is dismissed.
            await(() -> gold(main) == 70);
        } finally {
            main.pause().stop().destroy();
            ImClientManager.getInstance().close();
            im.stop();
        }
    }

    private static FreeDiamondDialog freeDiamond(ActivityController<? extends MainActivity> main) {
        return (FreeDiamondDialog) main.get().getSupportFragmentManager().findFragmentByTag(FreeDiamondDialog.class.getName());
    }

    private static long gold(ActivityController<? extends MainActivity> main) {
        // Returns -1 when no free-diamond dialog is showing, so a wait for a gold value keeps
        // polling.
        return freeDiamond(main) == null ? -1 : freeDiamond(main).award.getGold();
    }

    /** A diamond message of the official account, its award in the guide's extra. */
    private static IMMessage guide(String extra) {
        MsgGuideEntity entity = new MsgGuideEntity();
        entity.extra = extra;
        return IMMessage.create(1, 5, ChatType.DIAMOND, "", entity);
    }
}

package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static unnamed.SdkTestSupport.await;

import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fennevo.live.R;
import com.fennevo.live.data.source.http.ApiClient;
import com.fennevo.live.data.source.http.response.AppConfigResponse;
import com.fennevo.live.data.source.http.response.CommodityResponse;
import com.fennevo.live.data.source.http.response.FairyBoardResponseData;
import com.fennevo.live.data.source.http.response.UserInfoEntity;
import com.fennevo.live.data.source.local.LocalDataSourceImpl;
import com.fennevo.live.module.task.MissionRewardsActivity;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.AnalyticsHost;
import standin.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class PushDialogManagerTest {

    private ApiServer server;
    private ActivityController<MissionRewardsActivity> controller;
    private PushDialogManager manager;

    @Before
    public void setUp() throws Exception {
        server = new ApiServer();
        ApiClient.setBaseUrl(server.url());
        server.addPushAnchor(new JSONObject("{uid:7,username:'Ann',friendType:-1}"));
        PushDialogManager.instance = null;
        manager = PushDialogManager.getInstance();
        controller = Robolectric.buildActivity(MissionRewardsActivity.class).setup();
    }

    @After
    public void tearDown() {
        manager.stopPushTask();
        controller.destroy();
        server.stop();
    }

    private void startPush(String... rules) throws Exception {
        for (String rule : rules) {
            server.addPushRule(new JSONObject(rule));
        }
        manager.initializePush(false);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        await(manager::isPushTaskRunning);
        ShadowLooper.idleMainLooper();
    }

    private Fragment awaitShown(String tag) {
        await(() -> {
            Fragment fragment = controller.get().getSupportFragmentManager().findFragmentByTag(tag);
            return fragment != null && fragment.getView() != null;
        });
        return controller.get().getSupportFragmentManager().findFragmentByTag(tag);
    }

    private String lastShowResultReason() {
        List<AnalyticsHost.Event> events = AnalyticsHost.events();
        for (int i = events.size() - 1; i >= 0; i--) {
            if (events.get(i).name.equals("push_first_show_result")) {
                return events.get(i).params.getString("reason");
            }
        }
        return null;
    }

    @Test
    public void rulesFromTheServerPushAHotVideoDialogAfterTheStageInterval() throws Exception {
        startPush("{ruleType:1,onlineConfigs:[{tag:'hot',interval:2,showCount:1}],actions:[4]}");
        assertNull(manager.getConfigTag()); // one tick: the 2 s interval is not over
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Fragment dialog = awaitShown("FieryVideoPushDialog");
        assertEquals("Ann", ((TextView) dialog.getView().findViewById(R.id.tv_name)).getText().toString());
        assertEquals("hot", manager.getConfigTag());
    }

    @Test
    public void foregroundRulesPushInTheForegroundAndBackgroundRulesInTheBackground() throws Exception {
        startPush("{ruleType:1,onlineConfigs:[{tag:'fg',interval:1,showCount:5}],actions:[1]}",
                "{ruleType:2,onlineConfigs:[{tag:'online',interval:1,showCount:5}],backOnlineConfigs:[{tag:'bg',interval:1,showCount:5}],actions:[1]}",
                "{ruleType:3,onlineConfigs:[{tag:'other',interval:1,showCount:5}],actions:[1]}");
        List<PushStrategy> strategies = manager.getPushStrategyList();
        assertEquals(2, strategies.size()); // rule type 3 is no strategy
        assertEquals("ForegroundPushStrategy-1", strategies.get(0).getPushUnitId());
        assertEquals("BackgroundPushStrategy-1", strategies.get(1).getPushUnitId());
        assertEquals("fg", strategies.get(0).getConfigTag());
        assertNull(strategies.get(1).getConfigTag());

        controller.pause().stop();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("bg", strategies.get(1).getConfigTag());
        assertEquals("bg", manager.getConfigTag());
    }

    @Test
    public void aClickCountsAgainstTheStageShowsOfItsOwnKindOfRuleOnly() throws Exception {
        // no diamond offer on the server: the pushes show nothing and the rule goes on ticking
        startPush("{ruleType:1,onlineConfigs:[{tag:'a',interval:1,showCount:2},{tag:'b',interval:1,showCount:1}],actions:[1]}");
        assertEquals("a", manager.getConfigTag());
        manager.clickToCutBackgroundShowCount("ForegroundPushStrategy-1"); // no background rule has that id
        manager.clickToCutForegroundShowCount("ForegroundPushStrategy-1");
        Thread.sleep(300);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("b", manager.getConfigTag()); // the click used up stage a's second show
    }

    @Test
    public void dialogsWaitForCallsAndOtherWindowsAndSomeNeedTheirSettings() throws Exception {
        Gson gson = new Gson();
        FairyBoardResponseData anchors = gson.fromJson("{records:[{uid:7,friendType:-1},{uid:8,friendType:-1},{uid:9,friendType:-1},{uid:10,friendType:1}]}",
                FairyBoardResponseData.class);
        manager.showAddFriendDialog(anchors); // three that are not friends yet are too few
        LocalDataSourceImpl.getInstance().saveUserInfo(gson.fromJson("{uid:1}", UserInfoEntity.class));
        LocalDataSourceImpl.getInstance().saveAppConfig(gson.fromJson(
                "{pushSlotMachineCountdown:-1,pushSlotMachineFreeTimes:1,pushSlotMachineSingleAllowableNumber:3}", AppConfigResponse.class));
        manager.showSlotMachineDialog(anchors, new CommodityResponse.Data()); // the slot machine is off
        ShadowLooper.idleMainLooper();
        assertTrue(controller.get().getSupportFragmentManager().getFragments().isEmpty());

        MediaCallStateManager.getInstance().pushIncrease();
        assertFalse(manager.canShowDialog());
        assertEquals("1", lastShowResultReason());
        MediaCallStateManager.getInstance().pushDecrease();

        LocalDataSourceImpl.getInstance().saveAppConfig(gson.fromJson(
                "{pushSlotMachineCountdown:10,pushSlotMachineFreeTimes:1,pushSlotMachineSingleAllowableNumber:3}", AppConfigResponse.class));
        manager.showSlotMachineDialog(anchors, new CommodityResponse.Data());
        awaitShown("SlotsMachinePushDialog");
        assertFalse(manager.canShowDialog());
        assertEquals("2", lastShowResultReason());
    }
}

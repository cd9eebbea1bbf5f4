/*
 * Checks LiveViewModel against a local API server: how bus tokens set its matchPageVisible value,
 * how the daily-task answer decides whether the receive guide is offered, and how saved user
 * config changes its home match settings. setUp clears DailyTaskManager's kept response and saves
 * user 7 before any model is created. It also counts "token_get_daily_success" events so tests can
 * wait for the daily-task load.
 */
package com.fennevo.live.module.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.SdkTestSupport.await;

import com.fennevo.live.app.AppViewModelFactory;
import com.fennevo.live.data.source.http.ApiClient;
import com.fennevo.live.data.source.http.response.UserConfigResponse;
import com.fennevo.live.data.source.http.response.UserInfoEntity;
import com.fennevo.live.data.source.local.LocalDataSourceImpl;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import standin.ApiServer;
import unnamed.DailyTaskManager;
import unnamed.EventBus;

@RunWith(RobolectricTestRunner.class)
public class LiveViewModelTest {

    private ApiServer server;
    /**
     * Counts daily-task success events, which tests await instead of sleeping.
     */
    private int dailyLoaded;

    @Before
    public void setUp() throws Exception {
        server = new ApiServer();
        ApiClient.setBaseUrl(server.url());
        // Cleared so a response kept from an earlier test doesn't answer this one.
        DailyTaskManager.get().setDailyTaskResponse(null);
        LocalDataSourceImpl.getInstance().saveUserInfo(new Gson().fromJson("{\"uid\":7}", UserInfoEntity.class));
        EventBus.getDefault().register(this, "token_get_daily_success", () -> dailyLoaded++);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        server.stop();
    }

    private LiveViewModel create() {
        LiveViewModel model = AppViewModelFactory.getInstance(RuntimeEnvironment.getApplication()).create(LiveViewModel.class);
        // After onCreate the daily-task answer arrives, which is why tests await it right after
        // create.
        model.onCreate();
        return model;
    }

    @Test
    public void busTokensToggleTheMatchPageAndDailyTasksOfferTheGuideOnceADay() throws Exception {
        server.addDailyTask(1, 1, 1); // checked in, award not taken
        LiveViewModel model = create();
        EventBus.getDefault().sendNoMsg("token_on_match_page_show");
        // The show token sets 0 and the hide token sets 1.
        assertEquals(Integer.valueOf(0), model.matchPageVisible.getValue());
        EventBus.getDefault().sendNoMsg("token_on_match_page_hide");
        assertEquals(Integer.valueOf(1), model.matchPageVisible.getValue());

        await(() -> dailyLoaded == 1);
        assertTrue(model.isOpenTask());
        assertTrue(model.isGuideReceiveEnable());
        assertFalse(model.isGuideReceiveEnable()); // used up for today
        // The model stays on the bus after the test, so it is unregistered to keep it from hearing
        // later tests' tokens.
        EventBus.getDefault().unregister(model);
    }

    @Test
    public void takenAwardOrNoTasksGiveNoGuide() throws Exception {
        LiveViewModel model = create(); // the user has no tasks
        // With no tasks no success event is counted, so the answered flag is awaited instead.
        await(() -> model.dailyTaskAnswered);
        assertFalse(model.isGuideReceiveEnable());
        server.addDailyTask(1, 1, 2);
        model.onResume(); // the feature is off: no more requests
        // A real sleep gives any background request time to arrive before the count is checked as
        // still zero.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(0, dailyLoaded);

        // A fresh model asks again and now finds the task added above.
        LiveViewModel second = create();
        await(() -> dailyLoaded == 1);
        assertFalse(second.isGuideReceiveEnable()); // award already taken
        EventBus.getDefault().unregister(model);
        EventBus.getDefault().unregister(second);
    }

    @Test
    public void homeConfigAnswers() {
        LiveViewModel model = AppViewModelFactory.getInstance(RuntimeEnvironment.getApplication()).create(LiveViewModel.class);
        // Defaults with no saved config: a match count of 2 and no new style.
        assertEquals(2, model.getServerMatchCount());
        assertFalse(model.isShowNew());
        LocalDataSourceImpl.getInstance().saveUserConfig(new Gson().fromJson(
                "{\"videoMatchCount\":\"5\",\"abtestSpeedDating\":\"1\",\"heartbeatMatchShow\":true}", UserConfigResponse.class));
        // videoMatchCount is saved as the string "5" yet read as the int 5.
        assertEquals(5, model.getServerMatchCount());
        assertTrue(model.isShowNew());
        assertTrue(model.isShowAvatar());
    }
}

package com.fennevo.live.module.lrpush.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.SdkTestSupport.await;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.im.model.imstatus.SubOnlineStatusInfo;
import com.fennevo.live.R;
import com.fennevo.live.data.source.http.ApiClient;
import com.fennevo.live.data.source.http.response.FairyBoardResponseData;
import com.fennevo.live.data.source.http.response.UserConfigResponse;
import com.fennevo.live.data.source.http.response.UserInfoEntity;
import com.fennevo.live.data.source.local.LocalDataSourceImpl;
import com.fennevo.live.module.common.CommonContainerActivity;
import com.fennevo.live.module.fairyboard.im.FairyBoardIMListFragment;
import com.fennevo.live.module.match.connect.CallFragment;
import com.fennevo.live.module.pay.VideoCallConfirmDialog;
import com.fennevo.live.module.shop.ShopActivity;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import standin.AnalyticsHost;
import standin.ApiServer;
import unnamed.PushDialogManager;

@RunWith(RobolectricTestRunner.class)
public class FieryVideoPushDialogTest {

    /**
     * Gson's fromJson reads leniently, so the unquoted keys and single-quoted strings in the test
     * JSON still parse.
     */
    private final Gson gson = new Gson();
    private ApiServer server;
    private ActivityController<ShopActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = new ApiServer();
        ApiClient.setBaseUrl(server.url());
        server.setCallPrice(7, 60);
        // ShopActivity hosts the dialog, and its fragment manager is where dialog() looks it up by
        // tag.
        controller = Robolectric.buildActivity(ShopActivity.class).setup();
    }

    @After
    public void tearDown() {
        controller.destroy();
        server.stop();
    }

    private FairyBoardResponseData.FairyBoardResponse show(String userConfig) {
        // The config is saved before the dialog is shown, because the dialog reads its action and
        // its confirm step from it.
        LocalDataSourceImpl.getInstance().saveUserConfig(gson.fromJson(userConfig, UserConfigResponse.class));
        FairyBoardResponseData data = gson.fromJson(
                "{records:[{uid:7,username:'Ann',birthday:'2000-05-01',gender:2,onlineStatus:1}]}", FairyBoardResponseData.class);
        PushDialogManager.getInstance().showFieryVideoDialog(data);
        // The fragment can be added before its view is created, so both conditions are awaited.
        await(() -> dialog() != null && dialog().getView() != null);
        // The test gets back the same record instance the dialog was given, so the exposure flag
        // it sets can be read from it.
        return data.getRecords().get(0);
    }

    private FieryVideoPushDialog dialog() {
        return (FieryVideoPushDialog) controller.get().getSupportFragmentManager().findFragmentByTag("FieryVideoPushDialog");
    }

    private String text(int id) {
        return ((TextView) dialog().getView().findViewById(id)).getText().toString();
    }

    private Intent awaitStarted() {
        // A one-slot array lets the lambda store what it found, since a captured local must be
        // effectively final.
        Intent[] started = new Intent[1];
        // getNextStartedActivity takes each intent off the queue, so repeated calls return the
        // next started screen.
        await(() -> (started[0] = shadowOf(controller.get()).getNextStartedActivity()) != null);
        return started[0];
    }

    @Test
    public void showsTheAnchorAndItsOnlineStatusAndReportsItShownOnce() {
        // The signed-in user (uid 1) is a different user from the anchor (uid 7).
        LocalDataSourceImpl.getInstance().saveUserInfo(gson.fromJson("{uid:1}", UserInfoEntity.class));
        // An empty config leaves the default action in place, the video call.
        FairyBoardResponseData.FairyBoardResponse anchor = show("{}");
        assertEquals("Ann", text(R.id.tv_name));
        assertFalse(text(R.id.tv_constellation).isEmpty());
        // The record's onlineStatus of 1 shows as "Online" with the dot activated.
        assertEquals("Online", text(R.id.tv_online_status));
        assertTrue(dialog().getView().findViewById(R.id.view_online_dot).isActivated());
        // Showing the dialog marks the record as exposed.
        assertTrue(anchor.isExposure());

        // Only the entry for the shown anchor applies; uid 8 is ignored. Status 2 reads "Busy" and
        // turns the dot off.
        dialog().onlineStatusChanged(new ArrayList<>(Arrays.asList(new SubOnlineStatusInfo(8, 0), new SubOnlineStatusInfo(7, 2))));
        assertEquals("Busy", text(R.id.tv_online_status));
        assertFalse(dialog().getView().findViewById(R.id.view_online_dot).isActivated());
        // Status 0 hides the whole status row instead of showing a label.
        dialog().onlineStatusChanged(new ArrayList<>(Arrays.asList(new SubOnlineStatusInfo(7, 0))));
        assertEquals(View.GONE, dialog().getView().findViewById(R.id.ll_online_status).getVisibility());

        dialog().getView().findViewById(R.id.iv_close).performClick();
        await(() -> dialog() == null);
        // Closing the dialog reports push_dialog_close as the most recent analytics event.
        assertEquals("push_dialog_close", AnalyticsHost.events().get(AnalyticsHost.events().size() - 1).name);
    }

    @Test
    public void theCallActionOpensTheShopBelowThePriceAndStartsTheCallAtIt() {
        // A balance of 59 is one short of what the call needs here.
        LocalDataSourceImpl.getInstance().saveUserAsset(59);
        show("{}");
        assertEquals("Video call", text(R.id.tv_action));
        dialog().getView().findViewById(R.id.ll_action).performClick();
        assertEquals(ShopActivity.class.getName(), awaitStarted().getComponent().getClassName());
        // The dialog stays up after the shop opens, so the same action can be tapped again below.
        assertEquals("Not enough diamonds", ShadowToast.getTextOfLatestToast());

        LocalDataSourceImpl.getInstance().saveUserAsset(60);
        dialog().getView().findViewById(R.id.ll_action).performClick();
        Intent call = awaitStarted();
        assertEquals(CallFragment.class.getCanonicalName(), call.getStringExtra("fragment"));
        // The call screen is launched inside a container with a fragment name and a bundle, and
        // the bundle carries the push rule id.
        assertTrue(call.getBundleExtra("bundle").containsKey("push_rule_id"));
        // Starting the call dismisses the dialog.
        await(() -> dialog() == null);
    }

    @Test
    public void aConfirmedPriceStartsTheCallWithoutCheckingTheBalance() {
        // With videoCallConfirmPrice 1, no balance is stored and tapping the action leads to the
        // confirm dialog instead.
        show("{videoCallConfirmPrice:1}");
        dialog().getView().findViewById(R.id.ll_action).performClick();
        // The confirm dialog is added asynchronously, so the test waits for it and then for its
        // view before clicking.
        await(() -> controller.get().getSupportFragmentManager().findFragmentByTag("VideoCallConfirmDialog") != null);
        VideoCallConfirmDialog confirm = (VideoCallConfirmDialog) controller.get().getSupportFragmentManager().findFragmentByTag("VideoCallConfirmDialog");
        await(() -> confirm.getView() != null);
        confirm.getView().findViewById(R.id.tv_call_confirm).performClick();
        assertEquals(CallFragment.class.getCanonicalName(), awaitStarted().getStringExtra("fragment"));
    }

    @Test
    public void theOtherActionOpensTheAnchorsChatList() {
        // pushFieryVideoAction 1 switches the action to the chat list and relabels it "Say hi".
        show("{pushFieryVideoAction:1}");
        assertEquals("Say hi", text(R.id.tv_action));
        dialog().getView().findViewById(R.id.ll_action).performClick();
        Intent list = awaitStarted();
        assertEquals(CommonContainerActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(FairyBoardIMListFragment.class.getCanonicalName(), list.getStringExtra("fragment"));
        Bundle bundle = list.getBundleExtra("bundle");
        assertNotNull(bundle);
        // The chat list receives the board's one record as its data.
        assertEquals(1, ((ArrayList<?>) bundle.getSerializable("bundle_data")).size());
    }
}

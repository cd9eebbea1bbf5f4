package com.fennevo.live.module.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static unnamed.SdkTestSupport.await;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.im.model.IMUser;
import com.android.im.model.message.ChatType;
import com.cloud.im.proto.PbMessage;
import com.fennevo.live.R;
import com.fennevo.live.app.AppViewModelFactory;
import com.fennevo.live.data.IMViewModel;
import com.fennevo.live.data.source.http.ApiClient;
import com.fennevo.live.data.source.http.response.UserInfoEntity;
import com.fennevo.live.data.source.local.LocalDataSourceImpl;
import com.fennevo.live.module.im.widget.input.BaseGiftViewHolder;
import com.fennevo.live.module.task.MissionRewardsActivity;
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
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.AnalyticsHost;
import standin.ApiServer;
import standin.ImServer;
import unnamed.CallPeer;
import unnamed.EventBus;
import unnamed.GiftListPanelTest;
import unnamed.ImClientManager;
import unnamed.ImSession;

/** The in-call gift panel shown over an app screen, with user 5 on the IM stand-in giving to peer 9. */
@RunWith(RobolectricTestRunner.class)
public class LiveGiftDialogTest {
    private ApiServer api;
    private ImServer im;
    private ActivityController<MissionRewardsActivity> controller;
    private final List<String> refreshes = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        api = new ApiServer();
        im = new ImServer();
        ApiClient.setBaseUrl(api.url());
        api.addImServer(im.host());
        api.addGift(GiftListPanelTest.gift(api, 1, 30));
        api.addGift(GiftListPanelTest.gift(api, 2, 500).put("entryType", 1).put("from", 2));
        api.addShopProduct(new JSONObject().put("gold", 100).put("price", 0.99).put("currencySymbol", "$").put("productChannels",
                new JSONArray().put(new JSONObject().put("channel", 1).put("platformProductId", "p1"))
                        .put(new JSONObject().put("channel", 2).put("platformProductId", "p2"))), false);
        ImSession.getInstance().reconnectDelay = 50;
        LocalDataSourceImpl local = LocalDataSourceImpl.getInstance();
        local.saveUserInfo(new Gson().fromJson("{\"uid\":5,\"nickname\":\"u5\"}", UserInfoEntity.class));
        local.saveSendGiftAllowed(true);
        ImClientManager.getInstance().close();
        AppViewModelFactory.getInstance(RuntimeEnvironment.getApplication()).create(IMViewModel.class).connectIM();
        await(() -> ImClientManager.getInstance().isActive() && ImSession.getInstance().isConnected());
        EventBus.getDefault().register(this, "token_get_user_info", () -> refreshes.add("refresh"));
        AnalyticsHost.events().clear();
        controller = Robolectric.buildActivity(MissionRewardsActivity.class).setup();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        controller.destroy();
        ImClientManager.getInstance().close();
        ImClientManager.getInstance().getMessageDispatcher().destroy();
        im.stop();
        api.stop();
    }

    private LiveGiftDialog show(int balance) {
        LocalDataSourceImpl.getInstance().saveUserAsset(balance);
        IMUser peer = new IMUser();
        peer.setUid(9);
        LiveGiftDialog dialog = LiveGiftDialog.create(peer, "call", 11, false, 1, true);
        dialog.show(controller.get().getSupportFragmentManager());
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    private static View cell(BaseGiftViewHolder<?> page, int position) {
        await(() -> {
            ShadowLooper.idleMainLooper();
            return page.pager.getChildCount() > 0 && grid(page) != null && grid(page).getChildCount() > position;
        });
        return grid(page).getChildAt(position);
    }

    private static RecyclerView grid(BaseGiftViewHolder<?> page) {
        return (RecyclerView) ((ViewGroup) page.pager.getChildAt(0)).getChildAt(0);
    }

    private static AnalyticsHost.Event lastClick() {
        List<AnalyticsHost.Event> events = new ArrayList<>(AnalyticsHost.events());
        events.removeIf(e -> !e.name.equals("giftpage_gift_click"));
        return events.get(events.size() - 1);
    }

    @Test
    public void aGiftGoesToThePeerAndItsPriceLeavesTheBalance() throws Exception {
        try (CallPeer nine = new CallPeer(im.host(), 9)) {
            await(() -> im.isOnline(9));
            LiveGiftDialog dialog = show(100);
            TextView balance = dialog.requireView().findViewById(R.id.gift_balance);
            assertEquals("100", balance.getText().toString());
            assertTrue(dialog.giftPanel.isGiftShow());

            cell(dialog.giftPanel.pageHolders.get(0), 0).performClick();
            assertEquals("70", balance.getText().toString());
            await(() -> !nine.messages.isEmpty());
            PbMessage.Msg gift = nine.messages.get(0);
            assertEquals(ChatType.GIFT.value(), gift.getMsgType());
            assertEquals(5, gift.getFromUin());
            assertEquals("gift1", gift.getContent());
            assertEquals(1, gift.getSource()); // GiftScene.MEDIA_CALL
            assertEquals(30, new JSONObject(gift.getExtension()).getInt("value"));
            assertEquals(1, lastClick().params.getLong("status"));
            assertEquals(0, lastClick().params.getLong("source"));

            // one user-info refresh, 2 s after the last gift
            cell(dialog.giftPanel.pageHolders.get(0), 0).performClick();
            assertEquals("40", balance.getText().toString());
            ShadowLooper.idleMainLooper(1900, TimeUnit.MILLISECONDS);
            assertEquals(List.of(), refreshes);
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            assertEquals(List.of("refresh"), refreshes);
        }
    }

    @Test
    public void aShortBalanceOpensTheGiftsShopPageAndItsProductOpensPayDialog() {
        LiveGiftDialog dialog = show(20);
        cell(dialog.giftPanel.pageHolders.get(0), 1).performClick();
        assertEquals("Not enough diamonds", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.giftPanel.isShopShow());
        assertEquals(90, dialog.giftPanel.getPayFrom()); // entryType 1 from 2
        assertEquals(2, lastClick().params.getLong("status"));
        assertEquals(11, dialog.pageId);

        // two channels: PayDialog lets the user choose; a top-up brings the gift page back
        cell(dialog.giftPanel.pageHolders.get(1), 0).performClick();
        FragmentManager fm = controller.get().getSupportFragmentManager();
        ShadowLooper.idleMainLooper();
        assertNotNull(fm.findFragmentByTag("PayDialog"));
        LocalDataSourceImpl.getInstance().saveUserAsset(120);
        ShadowLooper.idleMainLooper();
        assertTrue(dialog.giftPanel.isGiftShow());
        assertEquals("120", ((TextView) dialog.requireView().findViewById(R.id.gift_balance)).getText().toString());
    }

    @Test
    public void aUserTheServerStillLimitsIsSentToTopUpFirst() {
        LocalDataSourceImpl.getInstance().saveSendGiftAllowed(false);
        LiveGiftDialog dialog = show(100);
        cell(dialog.giftPanel.pageHolders.get(0), 0).performClick();
        ShadowLooper.idleMainLooper();
        DialogFragment limit = (DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("GiftSendPurchaseLimitDialog");
        assertNotNull(limit);
        assertEquals(0, lastClick().params.getLong("status"));
        assertEquals("100", ((TextView) dialog.requireView().findViewById(R.id.gift_balance)).getText().toString());

        limit.requireView().findViewById(R.id.tv_limit_confirm).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(dialog.giftPanel.isShopShow());
        assertEquals(81, dialog.giftPanel.getPayFrom());
        assertEquals(81, dialog.pageId);
    }
}

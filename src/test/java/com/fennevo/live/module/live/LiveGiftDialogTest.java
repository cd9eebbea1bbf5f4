/*
 * Drives the gift panel of an answered call screen. Before each test the server gets two gifts and
 * one shop product with two pay channels, the local store allows gifting, and the call is
 * answered. Tests open the panel through the call screen's gift button with a chosen local balance
 * and click grid cells. They then check the shown balance, the gift message the peer receives, the
 * status in the "giftpage_gift_click" event, which page the panel switches to, and the pay or
 * limit dialog that appears. One test covers the recharge panel the call screen offers once the
 * balance falls to a configured threshold.
 */
package com.fennevo.live.module.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static unnamed.SdkTestSupport.await;

import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.im.model.message.ChatType;
import com.cloud.im.proto.PbMessage;
import com.fennevo.live.R;
import com.fennevo.live.data.source.http.response.UserConfigResponse;
import com.fennevo.live.data.source.local.LocalDataSourceImpl;
import com.fennevo.live.module.im.widget.input.BaseGiftViewHolder;
import com.fennevo.live.module.match.party.LivingPartyFragment;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.AnalyticsHost;
import standin.ApiServer;
import unnamed.CallPeer;
import unnamed.EventBus;
import unnamed.GiftListPanelTest;
import unnamed.GiftShopPanel;
import unnamed.LiveCall;

/** The gift panel of user 5's call screen, answered from 9's INVITE, with 9's phone on the IM stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LiveGiftDialogTest {
    /**
     * Holds the API server, the peer's phone and the call screen; tearDown closes it.
     */
    private LiveCall call;
    /**
     * Gets one "refresh" entry per "token_get_user_info" bus event, so a test can check when the
     * balance refresh is requested.
     */
    private final List<String> refreshes = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        call = new LiveCall();
        ApiServer api = call.api;
        // Gift 1 costs 30, so a balance of 100 drops to 70 when it is sent; gift 2 is out of reach
        // of the balance of 20 used below.
        api.addGift(GiftListPanelTest.gift(api, 1, 30));
        // entryType 1 with from 2 is what gives the shop page a pay source of 90 in the
        // short-balance test.
        api.addGift(GiftListPanelTest.gift(api, 2, 500).put("entryType", 1).put("from", 2));
        // Two productChannels, so tapping this product opens PayDialog for a choice instead of
        // paying at once.
        api.addShopProduct(new JSONObject().put("gold", 100).put("price", 0.99).put("currencySymbol", "$").put("productChannels",
                new JSONArray().put(new JSONObject().put("channel", 1).put("platformProductId", "p1"))
                        .put(new JSONObject().put("channel", 2).put("platformProductId", "p2"))), false);
        // Default for most tests; the limit test overrides it before opening the panel.
        LocalDataSourceImpl.getInstance().saveSendGiftAllowed(true);
        call.answer("r9");
        // Lets the answered call screen finish starting before tests look it up.
        ShadowLooper.idleMainLooper();
        EventBus.getDefault().register(this, "token_get_user_info", () -> refreshes.add("refresh"));
        // Cleared so lastClick and other event reads see only what the test itself causes.
        AnalyticsHost.events().clear();
    }

    @After
    public void tearDown() throws Exception {
        EventBus.getDefault().unregister(this);
        call.close();
    }

    /** The call screen's gift button, with that balance: its gift panel. */
    private LiveGiftDialog show(int balance) {
        // The panel reads its balance from the local store, so it must be saved before the button
        // is tapped.
        LocalDataSourceImpl.getInstance().saveUserAsset(balance);
        call.screen.get().findViewById(R.id.iv_party_gift).performClick();
        ShadowLooper.idleMainLooper();
        // No tag is used to find the panel, so the activity's fragments are searched by type.
        for (Fragment fragment : fm().getFragments()) {
            if (fragment instanceof LiveGiftDialog) {
                return (LiveGiftDialog) fragment;
            }
        }
        throw new AssertionError("no gift panel");
    }

    private FragmentManager fm() {
        return call.screen.get().getSupportFragmentManager();
    }

    /**
     * The pager and its grid are built asynchronously, so this polls with the main looper idled
     * until the first page's grid has more than position children, then returns that cell.
     */
    private static View cell(BaseGiftViewHolder<?> page, int position) {
        await(() -> {
            ShadowLooper.idleMainLooper();
            return page.pager.getChildCount() > 0 && grid(page) != null && grid(page).getChildCount() > position;
        });
        return grid(page).getChildAt(position);
    }

    private static RecyclerView grid(BaseGiftViewHolder<?> page) {
        // The first pager child holds the RecyclerView grid as its own first child.
        return (RecyclerView) ((ViewGroup) page.pager.getChildAt(0)).getChildAt(0);
    }

    private static AnalyticsHost.Event lastClick() {
        // Copied before filtering so the shared event list is left unchanged.
        List<AnalyticsHost.Event> events = new ArrayList<>(AnalyticsHost.events());
        events.removeIf(e -> !e.name.equals("giftpage_gift_click"));
        return events.get(events.size() - 1);
    }

    @Test
    public void aGiftGoesToThePeerAndItsPriceLeavesTheBalance() throws Exception {
        CallPeer nine = call.nine;
        // uid 5 is the sender id the peer's message must carry.
        call.api.putStartData("user", new JSONObject().put("uid", 5));
        call.api.setBalance(100);
        LiveGiftDialog dialog = show(100);
        TextView balance = dialog.requireView().findViewById(R.id.gift_balance);
        assertEquals("100", balance.getText().toString());
        assertTrue(dialog.giftPanel.isGiftShow());

        // Sending deducts locally at once, 100 - 30 = 70, before any server answer.
        cell(dialog.giftPanel.pageHolders.get(0), 0).performClick();
        assertEquals("70", balance.getText().toString());
        await(() -> !nine.messages.isEmpty());
        PbMessage.Msg gift = nine.messages.get(0);
        assertEquals(ChatType.GIFT.value(), gift.getMsgType());
        assertEquals(5, gift.getFromUin());
        assertEquals("gift1", gift.getContent());
        assertEquals(1, gift.getSource()); // GiftScene.MEDIA_CALL
        assertEquals(30, new JSONObject(gift.getExtension()).getInt("value"));
        // Status 1 for a gift that was sent; the short-balance test shows 2 and the limit test 0.
        assertEquals(1, lastClick().params.getLong("status"));
        assertEquals(0, lastClick().params.getLong("source"));

        // one user-info refresh, 2 s after the last gift, brings the balance the server charged
        cell(dialog.giftPanel.pageHolders.get(0), 0).performClick();
        // Second send: 70 - 30 = 40 locally.
        assertEquals("40", balance.getText().toString());
        // No refresh yet at 1.9 s. The 2 s delay counts from the last click, so the refresh lands
        // within the next 0.2 s.
        ShadowLooper.idleMainLooper(1900, TimeUnit.MILLISECONDS);
        assertEquals(List.of(), refreshes);
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(List.of("refresh"), refreshes);
        // The refresh saves the server's balance locally; after two charges of 30 from 100 that is
        // 40.
        await(() -> LocalDataSourceImpl.getInstance().getUserAsset() == 40);
        assertEquals(40, call.api.balance());
    }

    @Test
    public void aShortBalanceOpensTheGiftsShopPageAndItsProductOpensPayDialog() {
        LiveGiftDialog dialog = show(20);
        // Cell 1 is gift 2, which a balance of 20 cannot pay for.
        cell(dialog.giftPanel.pageHolders.get(0), 1).performClick();
        assertEquals("Not enough diamonds", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.giftPanel.isShopShow());
        assertEquals(90, dialog.giftPanel.getPayFrom()); // entryType 1 from 2
        assertEquals(2, lastClick().params.getLong("status"));
        // The page id is 11 when the shop opens for lack of balance; the limit path sets 81.
        assertEquals(11, dialog.pageId);

        // two channels: PayDialog lets the user choose; a top-up brings the gift page back
        cell(dialog.giftPanel.pageHolders.get(1), 0).performClick();
        // Lets the PayDialog transaction commit before it is looked up.
        ShadowLooper.idleMainLooper();
        assertNotNull(fm().findFragmentByTag("PayDialog"));
        // Saving a higher balance locally is enough for the panel to return to gifts and show 120.
        LocalDataSourceImpl.getInstance().saveUserAsset(120);
        ShadowLooper.idleMainLooper();
        assertTrue(dialog.giftPanel.isGiftShow());
        assertEquals("120", ((TextView) dialog.requireView().findViewById(R.id.gift_balance)).getText().toString());
    }

    @Test
    public void aUserTheServerStillLimitsIsSentToTopUpFirst() {
        // Stored before the panel opens, so the first send goes to the limit dialog instead.
        LocalDataSourceImpl.getInstance().saveSendGiftAllowed(false);
        LiveGiftDialog dialog = show(100);
        cell(dialog.giftPanel.pageHolders.get(0), 0).performClick();
        ShadowLooper.idleMainLooper();
        DialogFragment limit = (DialogFragment) fm().findFragmentByTag("GiftSendPurchaseLimitDialog");
        assertNotNull(limit);
        assertEquals(0, lastClick().params.getLong("status"));
        // The balance is unchanged, so nothing was deducted for the refused gift.
        assertEquals("100", ((TextView) dialog.requireView().findViewById(R.id.gift_balance)).getText().toString());

        // Confirming opens the shop page, with pay source and page id both 81.
        limit.requireView().findViewById(R.id.tv_limit_confirm).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(dialog.giftPanel.isShopShow());
        assertEquals(81, dialog.giftPanel.getPayFrom());
        assertEquals(81, dialog.pageId);
    }

    @Test
    public void theCallRunningLowOnCoinsOffersTheRechargePanel() {
        // Recharge during calls is switched on, with a threshold of 10 coins.
        LocalDataSourceImpl.getInstance().saveUserConfig(new Gson().fromJson(
                "{\"rechargeSwitchDuringCall\":true,\"determineNumberCoinsDuring\":10}", UserConfigResponse.class));
        LivingPartyFragment screen = LiveCall.screen(call.screen.get());
        LocalDataSourceImpl.getInstance().saveUserAsset(11);
        ShadowLooper.idleMainLooper();
        // 11 is above the threshold, so no panel exists yet; the save of 10 below reaches it.
        assertNull(screen.rechargePanel);
        LocalDataSourceImpl.getInstance().saveUserAsset(10);
        ShadowLooper.idleMainLooper();
        GiftShopPanel panel = screen.rechargePanel;
        assertEquals(View.VISIBLE, panel.rootView.getVisibility());
        assertEquals("10", panel.balanceView.getText().toString());
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS); // its page loads

        // two channels: PayDialog lets the user choose; the back arrow closes the panel
        cell(panel.holders.get(0), 0).performClick();
        ShadowLooper.idleMainLooper();
        assertNotNull(screen.getChildFragmentManager().findFragmentByTag("PayDialog"));
        // Reloading restarts the page holder's load task, which is still unfinished right after
        // the call.
        panel.refreshShopPage();
        assertTrue(panel.holders.get(0).loadTask.getStatus() != AsyncTask.Status.FINISHED);
        panel.rootView.findViewById(R.id.iv_back_to_gift).performClick();
        // The back arrow hides the panel without removing it.
        assertEquals(View.GONE, panel.rootView.getVisibility());
    }
}

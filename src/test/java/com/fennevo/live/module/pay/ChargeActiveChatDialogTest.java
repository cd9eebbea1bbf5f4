/*
 * Robolectric tests that drive ChargeActiveChatDialog against a local ApiServer whose chat price
 * is 30 diamonds. They check the text the dialog shows, what a confirm click sends, and how the
 * server and local balances, the event bus and analytics change. setUp points ApiClient at the new
 * server, installs a fresh PlayStore, seeds the local user config and user info, subscribes to the
 * charge-success bus token and builds a resumed host activity; tearDown reverses the subscription,
 * the activity and the server. The three tests cover a charged chat opened from the chat list, a
 * shop top-up when diamonds run short, and the add-friend action inside a live call.
 */
package com.fennevo.live.module.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static unnamed.SdkTestSupport.await;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.im.model.IMUser;
import com.android.im.model.message.ChatType;
import com.android.im.model.newmsg.IMMessage;
import com.android.im.model.newmsg.MsgSuperToFriendGuideEntity;
import com.fennevo.live.R;
import com.fennevo.live.data.source.http.ApiClient;
import com.fennevo.live.data.source.http.response.UserConfigResponse;
import com.fennevo.live.data.source.http.response.UserInfoEntity;
import com.fennevo.live.data.source.local.LocalDataSourceImpl;
import com.fennevo.live.module.im.chat.ChatFragment;
import com.fennevo.live.module.im.widget.livevideo.LiveVideoList;
import com.fennevo.live.module.im.widget.livevideo.LiveVideoListTest;
import com.fennevo.live.module.im.widget.message.MessageAdapter;
import com.fennevo.live.module.im.widget.message.MessageAdapterTest;
import com.fennevo.live.module.match.party.LivingPartyFragment;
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
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.AnalyticsHost;
import standin.ApiServer;
import standin.ImServer;
import unnamed.EventBus;
import unnamed.ImClientManager;
import unnamed.LiveCall;
import unnamed.MessageFactory;
import unnamed.PlayBillingClient;

@RunWith(RobolectricTestRunner.class)
public class ChargeActiveChatDialogTest {

    /**
     * A new server for every test, stopped in tearDown; ApiClient must be pointed at it before
     * anything sends a request.
     */
    private ApiServer server;
    /**
     * Shared through the static PlayBillingClient.playStore and replaced in setUp, so products and
     * payment outcomes queued in one test cannot leak into the next.
     */
    private PlayBillingClient.PlayStore store;
    private ActivityController<FragmentActivity> controller;
    /**
     * Gets one "success" entry per "token_charge_chat_success" post. The tests compare the whole
     * list, so a duplicate post would fail them.
     */
    private final List<String> tokens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new ApiServer();
        ApiClient.setBaseUrl(server.url());
        // The server charges 30, and the local config on the next line carries the same price, so
        // the dialog's text and the server's deduction agree.
        server.setChargeChatPrice(30);
        store = PlayBillingClient.playStore = new PlayBillingClient.PlayStore();
        LocalDataSourceImpl local = LocalDataSourceImpl.getInstance();
        local.saveUserConfig(new Gson().fromJson("{\"chargeChatPrice\":30,\"chargeActiveType\":1}", UserConfigResponse.class));
        local.saveUserInfo(new Gson().fromJson("{\"uid\":1,\"nickname\":\"me\"}", UserInfoEntity.class));
        // Registered against this test instance, so unregister(this) in tearDown removes exactly
        // this listener.
        EventBus.getDefault().register(this, "token_charge_chat_success", () -> tokens.add("success"));
        AnalyticsHost.events().clear();
        // setup() takes the activity through create, start and resume, so its fragment manager can
        // commit the dialog straight away.
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        controller.destroy();
        server.stop();
    }

    /**
     * Sets the server balance and the cached local asset to the same value. The third test sets
     * them apart on purpose, to show that the server's figure decides.
     */
    private void balance(int diamonds) {
        server.setBalance(diamonds);
        LocalDataSourceImpl.getInstance().saveUserAsset(diamonds);
    }

    /**
     * Idling the main looper lets the show transaction commit, so requireView() in text() has a
     * view to read.
     */
    private ChargeActiveChatDialog show(ChargeActiveChatDialog dialog) {
        FragmentActivity activity = controller.get();
        dialog.showDialog(activity, activity.getSupportFragmentManager());
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    private IMUser user(long uid) {
        IMUser user = new IMUser();
        user.setUid(uid);
        user.setNickname("Lily");
        return user;
    }

    /**
     * requireView() throws if the dialog's view has not been created yet, and the cast assumes the
     * id belongs to a TextView.
     */
    private static String text(DialogFragment dialog, int id) {
        return ((TextView) dialog.requireView().findViewById(id)).getText().toString();
    }

    @Test
    public void aChargedChatAsksForThePaidRequestAndItsAnswerLetsTheHeldTextGo() throws Exception {
        // 40 diamonds cover the price of 30, so the confirm button reads "Confirm" rather than
        // "Top up".
        balance(40);
        ImServer im = new ImServer();
        server.addImServer(im.host());
        List<ActivityController<?>> screens = new ArrayList<>();
        // The finally block must run even on a failed assert: it tears down the screens, closes
        // the IM client and stops its server, in that order.
        try {
            LiveVideoListTest.connectAs(5);
            // openChatFromList adds every activity it opens to screens, so finally can destroy
            // them.
            ChatFragment chat = MessageAdapterTest.openChatFromList(screens);
            // In a charged chat the text is held back and the charge dialog opens under the chat's
            // child fragment manager; the text is only sent after a successful charge (see the
            // last await).
            chat.onSendText("hi Ann");
            ShadowLooper.idleMainLooper();
            ChargeActiveChatDialog dialog = (ChargeActiveChatDialog) chat.getChildFragmentManager().findFragmentByTag("ChargeActiveChatDialog");
            assertEquals("Ann", text(dialog, R.id.tv_charge_nickname));
            assertEquals("Spend R.drawable.ic_shop_toolbar_diamond 30 to start chatting?", text(dialog, R.id.tv_charge_content));
            assertEquals("Confirm", text(dialog, R.id.tv_charge_confirm));

            dialog.requireView().findViewById(R.id.tv_charge_confirm).performClick();
            // The progress bar shows at once on click, before the looper has run any of the
            // request's work.
            assertEquals(View.VISIBLE, dialog.requireView().findViewById(R.id.pb_charge).getVisibility());
            // Idling 300 ms runs the delayed main-thread work; await then polls until the dialog
            // has been dismissed.
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
            await(() -> dialog.getDialog() == null);
            assertEquals(List.of("6:1"), server.friendRequests());
            // 40 - 30 = 10, deducted on the server and mirrored into the local asset cache.
            assertEquals(10, server.balance());
            assertEquals(10, LocalDataSourceImpl.getInstance().getUserAsset());
            assertEquals(List.of("success"), tokens);
            AnalyticsHost.Event click = AnalyticsHost.events().stream().filter(e -> e.name.equals("im_chat_diamond_click")).findFirst().get();
            assertEquals("1", click.params.getString("action"));
            // the chat goes on with the text that waited
            MessageAdapter messages = (MessageAdapter) ((RecyclerView) chat.requireView().findViewById(R.id.rv_chat_messages)).getAdapter();
            // The held "hi Ann" becomes the chat's only message once the charge succeeds.
            await(() -> messages.getMessageList().size() == 1 && "hi Ann".equals(messages.getMessageList().get(0).content));
        } finally {
            for (ActivityController<?> screen : screens) {
                screen.pause().stop().destroy();
            }
            ImClientManager.getInstance().close();
            im.stop();
        }
    }

    @Test
    public void shortOfDiamondsOpensTheShopAndOnlyAPaidTopUpLetsTheRequestThrough() throws Exception {
        // 20 is below the price of 30, so the confirm button turns into "Top up" and opens the
        // shop instead of charging.
        balance(20);
        // One gold product of 100 diamonds at $0.99, sold under the store id "gem_100", which the
        // Play store registers on the next line under the same id.
        server.addGoldProduct(new JSONObject("{\"productChannels\":[{\"channel\":0,\"platformProductId\":\"gem_100\"}],"
                + "\"gold\":100,\"price\":0.99,\"currencySymbol\":\"$\"}"));
        store.addProduct("gem_100", "inapp", "$0.99");
        ChargeActiveChatDialog dialog = show(ChargeActiveAddFriendDialog.create(user(78), "chat", 5, 2, "s1", "7"));
        assertEquals("Top up", text(dialog, R.id.tv_charge_confirm));
        dialog.requireView().findViewById(R.id.tv_charge_confirm).performClick();
        ShadowLooper.idleMainLooper();
        DialogFragment shop = (DialogFragment) dialog.getChildFragmentManager().findFragmentByTag("ShopDialog");
        assertNotNull(shop);
        ViewGroup products = shop.requireView().findViewById(R.id.ll_shop_products);
        // The shop lists products asynchronously, so the test waits for the single row that ends
        // with the store's price.
        await(() -> products.getChildCount() == 1 && ((TextView) products.getChildAt(0)).getText().toString().endsWith("$0.99"));

        products.getChildAt(0).performClick(); // the Play sheet is closed unpaid
        ShadowLooper.idleMainLooper();
        // No payment means no credit: the server still holds 20 and the shop stays open.
        assertEquals(20, server.balance());
        assertTrue(shop.isAdded());

        // After this call the next purchase flow completes, the shop closes and the local asset
        // becomes 20 + 100 = 120.
        store.payNextFlow(false);
        products.getChildAt(0).performClick();
        await(() -> !shop.isAdded());
        assertEquals(120, LocalDataSourceImpl.getInstance().getUserAsset());
        // One second of idling lets the dialog pick up the new balance, so its button switches
        // back to "Confirm".
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("Confirm", text(dialog, R.id.tv_charge_confirm));
        dialog.requireView().findViewById(R.id.tv_charge_confirm).performClick();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        await(() -> dialog.getDialog() == null);
        // The server was credited 100 and then charged 30: 20 + 100 - 30 = 90.
        assertEquals(90, server.balance());
    }

    @Test
    public void theCallsAddFriendActionKeepsItsDialogWhenTheServerRefusesAndItsFriendshipMakesAFriendCall() throws Exception {
        // try-with-resources closes the call and its servers even when an assert fails.
        try (LiveCall call = new LiveCall()) {
            call.api.setChargeChatPrice(30);
            call.api.setBalance(10); // the server's balance is what counts
            // The local cache claims 40, enough for the price, but the server holds only 10, so
            // the server refuses the confirm below.
            LocalDataSourceImpl.getInstance().saveUserAsset(40);
            LivingPartyFragment screen = call.answer("r9");
            // The test waits for the screen's friend status to reach -1 before it sends the guide
            // message.
            await(() -> screen.firstUserFriendStatus == -1);
            // 9's super-add-friend guide comes into the call's messages; its action opens the dialog
            call.nine.send(MessageFactory.createMsgFrame(LiveVideoListTest.user(9), IMMessage.create(9, 5,
                    ChatType.LIVE_SUPER_TO_FRIEND_GUIDE, "be friends?", new MsgSuperToFriendGuideEntity()), LiveVideoListTest.user(5)));
            RecyclerView rows = screen.requireView().<LiveVideoList>findViewById(R.id.super_to_friend_view).getRecyclerView();
            await(() -> rows.findViewHolderForAdapterPosition(0) != null);
            // The guide row's action button opens the charge dialog under the call screen's child
            // fragment manager, with the friend-request wording.
            rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.action).performClick();
            ShadowLooper.idleMainLooper();
            ChargeActiveChatDialog dialog = (ChargeActiveChatDialog) screen.getChildFragmentManager().findFragmentByTag("ChargeActiveChatDialog");
            assertEquals("Spend R.drawable.ic_shop_toolbar_diamond 30 to send a friend request?", text(dialog, R.id.tv_charge_content));

            dialog.requireView().findViewById(R.id.tv_charge_confirm).performClick();
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
            await(() -> "The friend request could not be sent.".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
            // A refused charge keeps the dialog open and hides the progress bar, so the same
            // dialog can be confirmed again.
            assertTrue(dialog.isDialogShowing());
            assertEquals(View.GONE, dialog.requireView().findViewById(R.id.pb_charge).getVisibility());
            assertEquals(List.of(), call.api.friendRequests());
            // The diamond-click event is only sent on success: the first test finds it, while here
            // nothing is recorded.
            assertTrue(AnalyticsHost.events().stream().noneMatch(e -> e.name.equals("im_chat_diamond_click")));

            // with the diamonds the request goes: friends at once, and the super call asks to become a friend call
            call.api.setBalance(100);
            dialog.requireView().findViewById(R.id.tv_charge_confirm).performClick();
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
            await(() -> dialog.getDialog() == null);
            assertEquals(List.of("9:1"), call.api.friendRequests());
            // After the friend request, the call asks the server to turn the super call into a
            // friend call, recorded as path plus room id "r9".
            await(() -> call.api.transforms.equals(List.of("/V3/live/super/friend r9")));
        }
    }
}

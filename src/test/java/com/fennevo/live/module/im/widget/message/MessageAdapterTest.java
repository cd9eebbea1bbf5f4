/*
 * Robolectric tests of the chat's message adapter, run against local API, IM and CDN servers that
 * setUp starts and points the app at, and that tearDown stops after destroying every activity a
 * test opened. Most tests call openChat, which reaches the chat with user 6 from the fairy-board
 * IM list and wraps the adapter's click callback so each action is recorded in clicks before the
 * page's own handler runs. Messages go in through recv and addMessage, or arrive from a CallPeer
 * over the IM server, and rows are read with holder(), which scrolls and idles until the holder is
 * bound. Timed behaviour is driven by advancing the main looper's clock with waitMs.
 */
package com.fennevo.live.module.im.widget.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.SdkTestSupport.await;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.im.model.IMUser;
import com.android.im.model.message.ChatDirection;
import com.android.im.model.message.ChatStatus;
import com.android.im.model.message.ChatType;
import com.android.im.model.newmsg.IMMessage;
import com.android.im.model.newmsg.MsgGiftEntity;
import com.android.im.model.newmsg.MsgPictureEntity;
import com.bumptech.glide.Glide;
import com.fennevo.live.R;
import com.cloud.im.proto.PbFrame;
import com.fennevo.live.data.source.http.ApiClient;
import com.fennevo.live.data.source.http.response.FairyBoardResponseData;
import com.fennevo.live.data.source.http.response.UserConfigResponse;
import com.fennevo.live.data.source.http.response.VipStatusResponse;
import com.fennevo.live.data.source.local.LocalDataSourceImpl;
import com.fennevo.live.module.common.CommonContainerActivity;
import com.fennevo.live.module.fairyboard.im.FairyBoardIMListFragment;
import com.fennevo.live.module.im.chat.ChatFragment;
import com.fennevo.live.module.im.widget.input.InputView;
import com.fennevo.live.module.im.widget.livevideo.LiveVideoListTest;
import com.fennevo.live.module.main.MainActivity;
import com.fennevo.live.module.shop.ShopActivity;
import com.google.gson.Gson;
import com.liulishuo.filedownloader.FileDownloader;
import com.opensource.svgaplayer.SVGAImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;

import standin.AnalyticsHost;
import standin.ApiServer;
import standin.CdnServer;
import standin.ImServer;
import unnamed.CallPeer;
import unnamed.GiftDownloader;
import unnamed.GiftDownloaderTest;
import unnamed.ImClientManager;
import unnamed.ImSession;
import unnamed.ItemClickCallback;
import unnamed.MessageFactory;
import unnamed.MessageManager;
import unnamed.TranslateCounter;

@RunWith(RobolectricTestRunner.class)
public class MessageAdapterTest {

    private ApiServer api;
    private ImServer im;
    private CdnServer cdn;
    /**
     * Every activity controller a test builds, so tearDown can pause, stop and destroy each one.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    /**
     * Set by openChat or by the first test's own navigation, then used by holder() and the
     * assertions.
     */
    private ChatFragment chat;
    private RecyclerView list;
    private MessageAdapter adapter;
    /**
     * Action strings as "action position", e.g. "ACTION_CLICK_STATUS 2".
     */
    private final List<String> clicks = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        api = new ApiServer();
        im = new ImServer();
        cdn = new CdnServer();
        // The API server hands out this IM host, so the client connects to the test's IM server.
        api.addImServer(im.host());
        ApiClient.setBaseUrl(api.url());
        // Cleared so that events() counts only this test's analytics events.
        AnalyticsHost.events().clear();
        // Timing is off by default; the time header test turns it on.
        LocalDataSourceImpl.getInstance().setTiming(false);
        // Stores an empty VIP status result before any screen reads it.
        LocalDataSourceImpl.getInstance().saveVipResult(new VipStatusResponse());
    }

    @After
    public void tearDown() {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        // ImSession is shared across tests and one test lowers sendTimeout to 300, so it is put
        // back to 10_000 here.
        ImSession.getInstance().sendTimeout = 10_000;
        // The IM client is closed before its server stops.
        ImClientManager.getInstance().close();
        im.stop();
        api.stop();
        cdn.stop();
    }

    /** The activity the screen before started, made as Android would make it. */
    public static <T extends Activity> ActivityController<T> next(Activity before, Class<T> type, List<ActivityController<?>> screens) {
        ActivityController<T> screen = Robolectric.buildActivity(type, shadowOf(before).getNextStartedActivity()).setup();
        screens.add(screen);
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** The chat with Ann (6), opened from her row of the fairy-board IM list. */
    public static ChatFragment openChatFromList(List<ActivityController<?>> screens) {
        Bundle anchors = new Bundle();
        // One board entry, uid 6, passed as bundle_data inside the bundle extra; the fragment
        // extra tells CommonContainerActivity which fragment to host.
        anchors.putSerializable("bundle_data", new ArrayList<>(List.of(new Gson().fromJson("{\"uid\":6,\"username\":\"Ann\"}",
                FairyBoardResponseData.FairyBoardResponse.class))));
        ActivityController<CommonContainerActivity> board = Robolectric.buildActivity(CommonContainerActivity.class,
                new Intent().putExtra("fragment", FairyBoardIMListFragment.class.getName()).putExtra("bundle", anchors)).setup();
        screens.add(board);
        ViewGroup rows = (ViewGroup) board.get().getSupportFragmentManager().getFragments().get(0).requireView();
        // Tapping the first row starts the chat activity, which next() then builds; its first
        // fragment is the chat.
        rows.getChildAt(0).performClick();
        return (ChatFragment) next(board.get(), CommonContainerActivity.class, screens).get().getSupportFragmentManager().getFragments().get(0);
    }

    private void openChat() {
        chat = openChatFromList(screens);
        list = chat.requireView().findViewById(R.id.rv_chat_messages);
        // Without item animations changed rows are not held by a running animation, so holder
        // lookups find the current holder.
        list.setItemAnimator(null);
        adapter = (MessageAdapter) list.getAdapter();
        ItemClickCallback page = adapter.getItemClickCallback();
        // Records the action and then forwards it, so the page still acts on it, e.g. resending a
        // failed message or opening the shop.
        adapter.setItemClickCallback((view, action, message, position) -> {
            clicks.add(action + " " + position);
            page.onItemClickCallback(view, action, message, position);
        });
    }

    /** A message from 6, as stored on this phone. */
    private static IMMessage recv(ChatType type, String content) {
        // Marked received, unread and in conversation 6, as an incoming message stored on this
        // phone would be.
        IMMessage message = IMMessage.create(6, 5, type, content, null);
        message.direction = ChatDirection.RECV;
        message.status = ChatStatus.RECV_UNREADED;
        message.convId = 6;
        return message;
    }

    @SuppressWarnings("unchecked")
    private <T extends MessageVHBase> T holder(int position) {
        // Scrolls, idles the main looper, then waits, since a holder exists only once the row is
        // laid out and bound.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        await(() -> list.findViewHolderForAdapterPosition(position) != null);
        return (T) list.findViewHolderForAdapterPosition(position);
    }

    private static long events(String name) {
        // Counts the recorded analytics events with this name.
        return AnalyticsHost.events().stream().filter(e -> e.name.equals(name)).count();
    }

    private static void waitMs(long ms) {
        // Moves the main looper's clock by ms and runs every task that falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Ann (6) on her phone writes to 5. */
    private static PbFrame.Frame from6(ChatType type, String content) {
        IMUser ann = LiveVideoListTest.user(6);
        ann.setNickname("Ann");
        // Sent as VIP, which the chat later shows on the row's avatar.
        ann.setVip(true);
        return MessageFactory.createMsgFrame(ann, IMMessage.create(6, 5, type, content, null), LiveVideoListTest.user(5));
    }

    @Test
    public void theMessagesTabListsAStrangersChatWhosePageSendsAndReceives() throws Exception {
        ImClientManager.getInstance().userCache.clear(); // Ann's profile as an earlier test left it
        // Connected as 5 before the peer writes, so the message reaches this phone's session.
        LiveVideoListTest.connectAs(5);
        try (CallPeer ann = new CallPeer(im.host(), 6)) {
            ann.send(from6(ChatType.TEXT, "hello"));
            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
            screens.add(main);
            main.get().findViewById(R.id.tv_tab_message).performClick();
            RecyclerView rows = main.get().findViewById(R.id.rv_conversations);
            // a stranger's chat waits under the greet row, with its unread count
            await(() -> rows.getChildCount() == 1 && text(rows.getChildAt(0), R.id.tv_conversation_unread).equals("1"));
            assertEquals("New greetings", text(rows.getChildAt(0), R.id.tv_conversation_name));
            // The total unread count on the main screen, 1 for the single greeting.
            assertEquals("Unread: 1", ((TextView) main.get().findViewById(R.id.tv_unread_total)).getText().toString());
            rows.getChildAt(0).performClick();
            RecyclerView greet = next(main.get(), CommonContainerActivity.class, screens).get().findViewById(R.id.rv_conversations);
            assertEquals("Ann", text(greet.getChildAt(0), R.id.tv_conversation_name));
            assertEquals("hello", text(greet.getChildAt(0), R.id.tv_conversation_message));
            greet.getChildAt(0).performClick();
            chat = (ChatFragment) next((Activity) greet.getContext(), CommonContainerActivity.class, screens).get()
                    .getSupportFragmentManager().getFragments().get(0);
            list = chat.requireView().findViewById(R.id.rv_chat_messages);
            adapter = (MessageAdapter) list.getAdapter();

            // the earlier message, from a VIP, still marked unread on its row; the chat's count is cleared
            MessageVHTextRecv earlier = holder(1);
            assertEquals("hello", earlier.text.getText().toString());
            // Position 0 is the friend status row, so the earlier message is at 1; the avatar's
            // second child shown marks the VIP sender.
            assertEquals(View.VISIBLE, earlier.avatarView.getChildAt(1).getVisibility());
            assertEquals(View.VISIBLE, earlier.unreadIcon.getVisibility());
            // Opening the chat clears the main screen's total.
            await(() -> "Unread: 0".equals(((TextView) main.get().findViewById(R.id.tv_unread_total)).getText().toString()));

            // typing reaches Ann; an empty text is not sent, a text is
            InputView input = chat.requireView().findViewById(R.id.chat_input);
            input.getInput().setText("hi Ann");
            // Setting the text alone makes the client send a TYPING frame, before anything is
            // sent.
            await(() -> im.received.stream().anyMatch(f -> f.getCmd() == PbFrame.Cmd.TYPING_VALUE));
            // A text of only spaces must not reach the peer: after the real send the peer has
            // exactly one message.
            chat.onSendText("   ");
            input.findViewById(R.id.btn_send).performClick();
            await(() -> ann.messages.size() == 1);
            assertEquals("hi Ann", ann.messages.get(0).getContent());
            // The list then holds the earlier message and the sent one.
            await(() -> adapter.getMessageList().size() == 2);

            // her answer comes in read, with the chat open
            ann.send(from6(ChatType.TEXT, "still there?"));
            await(() -> adapter.getMessageList().size() == 3);
            // Position 3 is the third message; it arrived with the chat open, so no unread icon.
            assertEquals(View.GONE, ((MessageVHTextRecv) holder(3)).unreadIcon.getVisibility());
            assertEquals("Unread: 0", ((TextView) main.get().findViewById(R.id.tv_unread_total)).getText().toString());
        }

        // typing shows its animation for its time, then the text (and the end is saved)
        IMMessage typed = recv(ChatType.TEXT, "typed");
        typed.typing = true;
        typed.typingTime = 1000;
        // Inserted in MessageManager as well, so the saved typing flag can be read back by msgId
        // at the end.
        MessageManager.getInstance().insert(typed);
        adapter.addMessage(typed);
        MessageVHTextRecv typing = holder(4);
        assertEquals(View.GONE, typing.normalContainer.getVisibility());
        await(() -> typing.typingContainer.getVisibility() == View.VISIBLE && typing.typingSvga.isAnimating());
        // Exactly the typing time of 1000 ms passes, after which the row shows its text.
        waitMs(1000);
        assertEquals(View.VISIBLE, ((MessageVHTextRecv) holder(4)).normalContainer.getVisibility());
        assertFalse(MessageManager.getInstance().getMessage(typed.msgId).typing);
    }

    @Test
    public void timeHeaderOnlyAfterAGapAndTimingIndicatorOnTheFirstRow() {
        openChat();
        LocalDataSourceImpl.getInstance().setTiming(true);
        long start = 1_700_000_000_000L;
        // The second message comes one minute after the first, the third ten minutes after it.
        for (long at : new long[]{start, start + 60_000, start + 600_000}) {
            IMMessage message = recv(ChatType.TEXT, "at " + at);
            message.timestamp = at;
            adapter.addMessage(message);
        }
        // Headers use this month, day, hour and minute pattern in the default locale.
        SimpleDateFormat format = new SimpleDateFormat("MM/dd HH:mm", Locale.getDefault());
        assertEquals(format.format(start), holder(1).timeText.getText().toString());
        // The timing indicator is shown on the first row only.
        assertEquals(View.VISIBLE, holder(1).timingIndicator.getVisibility());
        assertEquals(View.GONE, holder(2).timeText.getVisibility());
        assertEquals(format.format(start + 600_000), holder(3).timeText.getText().toString());
        assertEquals(View.GONE, holder(3).timingIndicator.getVisibility());
    }

    @Test
    public void exposureIsReportedOnceAndSystemMessagesAreMarkedInTheDatabase() {
        openChat();
        adapter.addMessage(recv(ChatType.TEXT, "hi"));
        holder(1);
        // The row is bound a second time, yet only one exposure event may be reported.
        adapter.notifyItemChanged(1);
        holder(1);
        assertEquals(1, events("im_message_receive_show"));

        IMMessage notice = recv(ChatType.SYSTEM, "welcome");
        notice.source = 2;
        MessageManager.getInstance().insert(notice);
        adapter.addMessage(notice);
        // The exposure flag is written to the stored message, read back here by msgId.
        await(() -> MessageManager.getInstance().getMessage(notice.msgId).hasExposure);
        assertEquals(1, events("im_system_message_show"));
    }

    @Test
    public void cachedBurnAfterReadingPictureIsRecalledAfterItsTtl() throws Exception {
        openChat();
        String seen = cdn.put("seen.png", 64);
        // the picture was downloaded before (as its bubble showed it)
        Executors.newSingleThreadExecutor().submit(() -> Glide.with(RuntimeEnvironment.getApplication()).downloadOnly().load(seen).submit().get()).get();
        IMMessage secret = recv(ChatType.PICTURE, "");
        secret.extensionData = new MsgPictureEntity(seen, 10, 10, MsgPictureEntity.PicType.NORMAL);
        // Both pictures get a 2000 ms ttl, but only the cached one must be recalled.
        secret.ttl = 2000;
        IMMessage unseen = recv(ChatType.PICTURE, "");
        unseen.extensionData = new MsgPictureEntity(cdn.put("unseen.png", 64), 10, 10, MsgPictureEntity.PicType.NORMAL);
        unseen.ttl = 2000;
        // Only the cached picture is stored, so its recall can be read back from MessageManager.
        MessageManager.getInstance().insert(secret);
        adapter.addMessage(secret);
        adapter.addMessage(unseen);
        // Binding row 2 also binds row 1, which starts the cache lookups.
        holder(2);

        // the recall comes the ttl after the cache lookup (on a background thread) found the picture
        await(() -> {
            // Each check moves the clock 500 ms so delayed main-thread work can run while the
            // background lookup finishes.
            waitMs(500);
            return secret.msgType == ChatType.RECALL;
        });
        // Past the ttl the message's ttl reads 0, its stored type is RECALL, and the uncached one
        // is still a picture.
        waitMs(2000);
        assertEquals(0, secret.ttl);
        assertEquals(ChatType.RECALL, MessageManager.getInstance().getMessage(secret.msgId).msgType);
        assertEquals(ChatType.PICTURE, unseen.msgType);
    }

    @Test
    public void sentRowShowsTheSpinnerOnlyAfter500msThenTheFailedIcon() {
        // Connected before the chat opens, so sends go through the IM server.
        LiveVideoListTest.connectAs(5);
        openChat();
        chat.onSendText("quick");
        await(() -> adapter.getMessageList().size() == 1 && adapter.getMessageList().get(0).status == ChatStatus.SEND_SUCC);
        // The ack came before 500 ms had passed, so the status area stays hidden.
        waitMs(500);
        assertEquals(View.GONE, ((MessageVHTextSent) holder(1)).statusContainer.getVisibility());

        // no ack comes
        im.setAckFrames(false);
        // A short timeout lets the unacknowledged send fail within the test; tearDown resets it.
        ImSession.getInstance().sendTimeout = 300;
        chat.onSendText("hi");
        await(() -> adapter.getMessageList().size() == 2);
        IMMessage out = adapter.getMessageList().get(1);
        MessageVHTextSent row = holder(2);
        assertEquals("hi", row.text.getText().toString());
        // With no ack the spinner is still hidden at first and shows only once 500 ms have passed.
        assertEquals(View.GONE, row.progressBar.getVisibility());
        waitMs(500);
        assertEquals(View.VISIBLE, row.progressBar.getVisibility());

        // After the send timeout the message is marked failed, and its row swaps the spinner for
        // the status icon.
        await(() -> out.status == ChatStatus.SEND_FAIL);
        MessageVHTextSent failed = holder(2);
        assertEquals(View.VISIBLE, failed.statusIcon.getVisibility());
        assertEquals(View.GONE, failed.progressBar.getVisibility());
        // the tap sends it again
        im.setAckFrames(true);
        failed.statusIcon.performClick();
        // The click at position 2 is forwarded to the page, which resends; with acks back on, the
        // send succeeds.
        assertEquals(List.of("ACTION_CLICK_STATUS 2"), clicks);
        await(() -> out.status == ChatStatus.SEND_SUCC);
    }

    @Test
    public void giftRowPopsInAndPlaysItsEffectOnceDownloaded() throws Exception {
        openChat();
        // The gift downloader needs its download service bound before downloadGift is used.
        GiftDownloaderTest.bindDownloadService();
        MsgGiftEntity rose = new MsgGiftEntity();
        rose.name = "Rose";
        rose.num = 3;
        // A LIVE gift type shows the live_gift icon checked below.
        rose.giftType = MsgGiftEntity.GiftType.LIVE.value();
        rose.image = cdn.put("rose.png", 64);
        // Returns the URL of a zip holding rose.svga on the API server.
        rose.effect = api.addGiftFile("rose.zip", "rose.svga");
        IMMessage gift = recv(ChatType.GIFT, "");
        gift.fromNick = "Ann";
        gift.extensionData = rose;
        adapter.addMessage(gift);
        MessageVHGiftRecv row = holder(1);
        // The count is "x" and the number with a trailing space; the name line joins gift name and
        // sender nickname.
        assertEquals("x3 ", row.countText.getText().toString());
        assertEquals("Rose from Ann", row.giftNameText.getText().toString());
        assertEquals(R.drawable.live_gift, shadowOf(row.giftTypeIcon.getDrawable()).getCreatedFromResId());
        // The image gets its pop-in animation, and 600 ms later it is visible.
        await(() -> row.giftImage.getAnimation() != null);
        waitMs(600);
        assertEquals(View.VISIBLE, row.giftImage.getVisibility());

        // the effect is not on the phone yet: the tap does nothing
        row.recvContentContainer.performClick();
        assertTrue(clicks.isEmpty());
        GiftDownloader.get().downloadGift(rose.effect);
        // Both conditions are awaited, since the file can exist before its URL leaves the
        // downloading set.
        await(() -> GiftDownloader.get().getGiftFile(rose.effect).exists() && !GiftDownloader.get().downloadingUrls.contains(rose.effect));
        row.recvContentContainer.performClick();
        // Now the effect is on the phone, the tap on row 1 is reported and the page plays it in
        // its effect view.
        assertEquals(List.of("ACTION_CLICK_GIFT_EFFECT_PLAY 1"), clicks);
        SVGAImageView effect = chat.requireView().findViewById(R.id.iv_chat_gift_effect);
        await(() -> effect.isAnimating() && effect.getVisibility() == View.VISIBLE);
        // Unbinds the download service that bindDownloadService bound.
        FileDownloader.getImpl().unBindService();
    }

    @Test
    public void footerShowsOnlyWhenAsked() {
        openChat();
        adapter.showFooter(true);
        // In an empty chat the footer is at position 1, right after the friend status row.
        assertEquals(View.VISIBLE, holder(1).contentContainer.getVisibility());
        adapter.showFooter(false);
        assertEquals(View.GONE, holder(1).contentContainer.getVisibility());
    }

    @Test
    public void friendStatusCollapsesOnAnEmptyChatAndAfterAFriendRequest() {
        openChat();
        // In an empty chat the status row is hidden and collapsed to a height of 0.
        adapter.setFriendStatus("Add Ann as a friend");
        MessageVHFriendStatus status = holder(0);
        assertEquals(View.GONE, status.itemView.getVisibility());
        assertEquals(0, status.itemView.getLayoutParams().height);

        adapter.addMessage(recv(ChatType.TEXT, "hi"));
        // The status is set again after each change to the messages; with one received message it
        // is shown with its text.
        adapter.setFriendStatus("Add Ann as a friend");
        status = holder(0);
        assertEquals(View.VISIBLE, status.itemView.getVisibility());
        assertEquals("Add Ann as a friend", status.contentText.getText().toString());

        // A friend request sent by 5 to 6 hides the status row on the next set.
        adapter.addMessage(IMMessage.create(5, 6, ChatType.SEND_FRIEND_REQUEST, "", null));
        adapter.setFriendStatus("Add Ann as a friend");
        assertEquals(View.GONE, ((MessageVHFriendStatus) holder(0)).itemView.getVisibility());
    }

    @Test
    public void translationStopsAtTheLimit() {
        openChat();
        // Same limits as in LiveVideoListTest, with the max at used plus 2, but here the text row
        // is at position 1.
        int used = TranslateCounter.get().getTranslateCount();
        LocalDataSourceImpl.getInstance().saveUserConfig(new Gson().fromJson("{\"translateMaxCount\":" + (used + 2) + "}", UserConfigResponse.class));
        IMMessage text = recv(ChatType.TEXT, "hola");
        adapter.addMessage(text);
        MessageVHTextRecv row = holder(1);
        row.translateMessage(text, "en", false);
        await(() -> text.tranlateState == 2);
        // The result goes to the row's separate translated text view.
        await(() -> "[en] hola".equals(((MessageVHTextRecv) holder(1)).translated.getText().toString()));

        // the service says the translations are used up
        api.setTranslateLimit(0);
        row.translateMessage(text, "en", true);
        await(() -> clicks.size() == 1);
        assertEquals(0, text.tranlateState);

        // the free translations are used up here: nothing is asked, only the limit is reported
        LocalDataSourceImpl.getInstance().saveUserConfig(new Gson().fromJson("{\"translateMaxCount\":" + (used + 1) + "}", UserConfigResponse.class));
        row.translateMessage(text, "en", true);
        row.translateMessage(text, "en", false);
        // Server limit, then the local limit with true and with false, all reported for position
        // 1.
        assertEquals(List.of("ACTION_CLICK_TRANSLATE_LIMIT 1", "ACTION_CLICK_TRANSLATE_LIMIT_AUTO 1", "ACTION_CLICK_TRANSLATE_LIMIT 1"), clicks);
        // a tap on the limit opens the VIP shop
        assertEquals(ShopActivity.class.getName(), shadowOf(chat.requireActivity()).getNextStartedActivity().getComponent().getClassName());
    }
}

package com.fennevo.live.module.im.widget.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.SdkTestSupport.await;

import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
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
import com.fennevo.live.data.source.http.ApiClient;
import com.fennevo.live.data.source.http.response.UserConfigResponse;
import com.fennevo.live.data.source.http.response.VipStatusResponse;
import com.fennevo.live.data.source.local.LocalDataSourceImpl;
import com.fennevo.live.module.im.widget.livevideo.LiveVideoListTest;
import com.google.gson.Gson;
import com.liulishuo.filedownloader.FileDownloader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
import unnamed.GiftDownloader;
import unnamed.GiftDownloaderTest;
import unnamed.ImClientManager;
import unnamed.ImSession;
import unnamed.MessageHandler;
import unnamed.MessageManager;
import unnamed.TranslateCounter;

@RunWith(RobolectricTestRunner.class)
public class MessageAdapterTest {

    private ApiServer api;
    private ImServer im;
    private CdnServer cdn;
    private RecyclerView list;
    private MessageAdapter adapter;
    private final List<String> clicks = new ArrayList<>();

    /** The open chat with user 6, as a chat screen keeps it: new messages join, status changes redraw their rows. */
    private final MessageHandler chat = new MessageHandler() {
        public void onMessageReceived(IMMessage message) { adapter.addMessage(message); }

        public void onMessageSending(IMMessage message, IMUser toUser) { adapter.addMessage(message); }

        public void onMessageStatusChanged(String msgId, long seqId, ChatStatus status) {
            adapter.getMessageList().stream().filter(m -> msgId.equals(m.msgId)).forEach(m -> m.status = status);
            adapter.refreshItem(msgId);
        }
    };

    @Before
    public void setUp() throws Exception {
        api = new ApiServer();
        im = new ImServer();
        cdn = new CdnServer();
        api.addImServer(im.host());
        ApiClient.setBaseUrl(api.url());
        AnalyticsHost.events().clear();
        LocalDataSourceImpl.getInstance().setTiming(false);
        LocalDataSourceImpl.getInstance().saveVipResult(new VipStatusResponse());
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        IMUser peer = LiveVideoListTest.user(6);
        peer.setVip(true);
        adapter = new MessageAdapter(activity, peer);
        adapter.setItemClickCallback((view, action, message, position) -> clicks.add(action + " " + position));
        list = new RecyclerView(activity);
        list.setItemAnimator(null);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
    }

    @After
    public void tearDown() {
        ImClientManager.getInstance().removeMessageHandler(chat);
        ImClientManager.getInstance().setCurrentChattingId(0);
        ImSession.getInstance().sendTimeout = 10_000;
        ImClientManager.getInstance().close();
        im.stop();
        api.stop();
        cdn.stop();
    }

    private void connectAs(long uid) {
        LiveVideoListTest.connectAs(uid);
        ImClientManager.getInstance().addMessageHandler(chat);
    }

    private void peerWrites(IMMessage... messages) throws Exception {
        LiveVideoListTest.peerWrites(im, 6, messages);
    }

    /** A message from 6, as stored on this phone. */
    private static IMMessage recv(ChatType type, String content) {
        IMMessage message = IMMessage.create(6, 5, type, content, null);
        message.direction = ChatDirection.RECV;
        message.status = ChatStatus.RECV_UNREADED;
        message.convId = 6;
        return message;
    }

    @SuppressWarnings("unchecked")
    private <T extends MessageVHBase> T holder(int position) {
        shadowOf(Looper.getMainLooper()).idle();
        await(() -> list.findViewHolderForAdapterPosition(position) != null);
        return (T) list.findViewHolderForAdapterPosition(position);
    }

    private static long events(String name) {
        return AnalyticsHost.events().stream().filter(e -> e.name.equals(name)).count();
    }

    private static void waitMs(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void receivedRowsFromTheImServerShowAvatarFrameAndUnreadIcon() throws Exception {
        connectAs(5);
        peerWrites(IMMessage.create(6, 5, ChatType.TEXT, "hello", null));
        await(() -> adapter.getMessageList().size() == 1);
        MessageVHTextRecv row = holder(1);
        assertEquals("hello", row.text.getText().toString());
        assertEquals(View.VISIBLE, row.avatarView.getChildAt(1).getVisibility());
        assertEquals(View.VISIBLE, row.unreadIcon.getVisibility());

        // with the chat open, what comes is read at once
        ImClientManager.getInstance().setCurrentChattingId(6);
        peerWrites(IMMessage.create(6, 5, ChatType.TEXT, "still there?", null));
        await(() -> adapter.getMessageList().size() == 2);
        assertEquals(View.GONE, ((MessageVHTextRecv) holder(2)).unreadIcon.getVisibility());

        // typing shows its animation for its time, then the text (and the end is saved)
        IMMessage typed = recv(ChatType.TEXT, "typed");
        typed.typing = true;
        typed.typingTime = 1000;
        MessageManager.getInstance().insert(typed);
        adapter.addMessage(typed);
        MessageVHTextRecv typing = holder(3);
        assertEquals(View.GONE, typing.normalContainer.getVisibility());
        await(() -> typing.typingContainer.getVisibility() == View.VISIBLE && typing.typingSvga.isAnimating());
        waitMs(1000);
        assertEquals(View.VISIBLE, ((MessageVHTextRecv) holder(3)).normalContainer.getVisibility());
        assertFalse(MessageManager.getInstance().getMessage(typed.msgId).typing);
    }

    @Test
    public void timeHeaderOnlyAfterAGapAndTimingIndicatorOnTheFirstRow() {
        LocalDataSourceImpl.getInstance().setTiming(true);
        long start = 1_700_000_000_000L;
        for (long at : new long[]{start, start + 60_000, start + 600_000}) {
            IMMessage message = recv(ChatType.TEXT, "at " + at);
            message.timestamp = at;
            adapter.addMessage(message);
        }
        SimpleDateFormat format = new SimpleDateFormat("MM/dd HH:mm", Locale.getDefault());
        assertEquals(format.format(start), holder(1).timeText.getText().toString());
        assertEquals(View.VISIBLE, holder(1).timingIndicator.getVisibility());
        assertEquals(View.GONE, holder(2).timeText.getVisibility());
        assertEquals(format.format(start + 600_000), holder(3).timeText.getText().toString());
        assertEquals(View.GONE, holder(3).timingIndicator.getVisibility());
    }

    @Test
    public void exposureIsReportedOnceAndSystemMessagesAreMarkedInTheDatabase() {
        adapter.addMessage(recv(ChatType.TEXT, "hi"));
        holder(1);
        adapter.notifyItemChanged(1);
        holder(1);
        assertEquals(1, events("im_message_receive_show"));

        IMMessage notice = recv(ChatType.SYSTEM, "welcome");
        notice.source = 2;
        MessageManager.getInstance().insert(notice);
        adapter.addMessage(notice);
        await(() -> MessageManager.getInstance().getMessage(notice.msgId).hasExposure);
        assertEquals(1, events("im_system_message_show"));
    }

    @Test
    public void cachedBurnAfterReadingPictureIsRecalledAfterItsTtl() throws Exception {
        String seen = cdn.put("seen.png", 64);
        // the picture was downloaded before (as its bubble showed it)
        Executors.newSingleThreadExecutor().submit(() -> Glide.with(RuntimeEnvironment.getApplication()).downloadOnly().load(seen).submit().get()).get();
        IMMessage secret = recv(ChatType.PICTURE, "");
        secret.extensionData = new MsgPictureEntity(seen, 10, 10, MsgPictureEntity.PicType.NORMAL);
        secret.ttl = 2000;
        IMMessage unseen = recv(ChatType.PICTURE, "");
        unseen.extensionData = new MsgPictureEntity(cdn.put("unseen.png", 64), 10, 10, MsgPictureEntity.PicType.NORMAL);
        unseen.ttl = 2000;
        MessageManager.getInstance().insert(secret);
        adapter.addMessage(secret);
        adapter.addMessage(unseen);
        holder(2);

        // the recall comes the ttl after the cache lookup (on a background thread) found the picture
        await(() -> {
            waitMs(500);
            return secret.msgType == ChatType.RECALL;
        });
        waitMs(2000);
        assertEquals(0, secret.ttl);
        assertEquals(ChatType.RECALL, MessageManager.getInstance().getMessage(secret.msgId).msgType);
        assertEquals(ChatType.PICTURE, unseen.msgType);
    }

    @Test
    public void sentRowShowsTheSpinnerOnlyAfter500msThenTheFailedIcon() {
        connectAs(5);
        IMMessage quick = IMMessage.create(5, 6, ChatType.TEXT, "quick", null);
        ImClientManager.getInstance().sendMessage(quick, LiveVideoListTest.user(6));
        await(() -> quick.status == ChatStatus.SEND_SUCC);
        waitMs(500);
        assertEquals(View.GONE, ((MessageVHTextSent) holder(1)).statusContainer.getVisibility());

        // no ack comes
        im.setAckFrames(false);
        ImSession.getInstance().sendTimeout = 300;
        IMMessage out = IMMessage.create(5, 6, ChatType.TEXT, "hi", null);
        ImClientManager.getInstance().sendMessage(out, LiveVideoListTest.user(6));
        await(() -> adapter.getMessageList().size() == 2);
        MessageVHTextSent row = holder(2);
        assertEquals("hi", row.text.getText().toString());
        assertEquals(View.GONE, row.progressBar.getVisibility());
        waitMs(500);
        assertEquals(View.VISIBLE, row.progressBar.getVisibility());

        await(() -> out.status == ChatStatus.SEND_FAIL);
        MessageVHTextSent failed = holder(2);
        assertEquals(View.VISIBLE, failed.statusIcon.getVisibility());
        assertEquals(View.GONE, failed.progressBar.getVisibility());
        failed.statusIcon.performClick();
        assertEquals(List.of("ACTION_CLICK_STATUS 2"), clicks);
    }

    @Test
    public void giftRowPopsInAndPlaysItsEffectOnceDownloaded() throws Exception {
        GiftDownloaderTest.bindDownloadService();
        MsgGiftEntity rose = new MsgGiftEntity();
        rose.name = "Rose";
        rose.num = 3;
        rose.giftType = MsgGiftEntity.GiftType.LIVE.value();
        rose.image = cdn.put("rose.png", 64);
        rose.effect = api.addGiftFile("rose.zip", "rose.svga");
        IMMessage gift = recv(ChatType.GIFT, "");
        gift.fromNick = "Ann";
        gift.extensionData = rose;
        adapter.addMessage(gift);
        MessageVHGiftRecv row = holder(1);
        assertEquals("x3 ", row.countText.getText().toString());
        assertEquals("Rose from Ann", row.giftNameText.getText().toString());
        assertEquals(R.drawable.live_gift, shadowOf(row.giftTypeIcon.getDrawable()).getCreatedFromResId());
        await(() -> row.giftImage.getAnimation() != null);
        waitMs(600);
        assertEquals(View.VISIBLE, row.giftImage.getVisibility());

        // the effect is not on the phone yet: the tap does nothing
        row.recvContentContainer.performClick();
        assertTrue(clicks.isEmpty());
        GiftDownloader.get().downloadGift(rose.effect);
        await(() -> GiftDownloader.get().getGiftFile(rose.effect).exists() && !GiftDownloader.get().downloadingUrls.contains(rose.effect));
        row.recvContentContainer.performClick();
        assertEquals(List.of("ACTION_CLICK_GIFT_EFFECT_PLAY 1"), clicks);
        FileDownloader.getImpl().unBindService();
    }

    @Test
    public void footerShowsOnlyWhenAsked() {
        adapter.showFooter(true);
        assertEquals(View.VISIBLE, holder(1).contentContainer.getVisibility());
        adapter.showFooter(false);
        assertEquals(View.GONE, holder(1).contentContainer.getVisibility());
    }

    @Test
    public void friendStatusCollapsesOnAnEmptyChatAndAfterAFriendRequest() {
        adapter.setFriendStatus("Add Ann as a friend");
        MessageVHFriendStatus status = holder(0);
        assertEquals(View.GONE, status.itemView.getVisibility());
        assertEquals(0, status.itemView.getLayoutParams().height);

        adapter.addMessage(recv(ChatType.TEXT, "hi"));
        adapter.setFriendStatus("Add Ann as a friend");
        status = holder(0);
        assertEquals(View.VISIBLE, status.itemView.getVisibility());
        assertEquals("Add Ann as a friend", status.contentText.getText().toString());

        adapter.addMessage(IMMessage.create(5, 6, ChatType.SEND_FRIEND_REQUEST, "", null));
        adapter.setFriendStatus("Add Ann as a friend");
        assertEquals(View.GONE, ((MessageVHFriendStatus) holder(0)).itemView.getVisibility());
    }

    @Test
    public void translationStopsAtTheLimit() {
        int used = TranslateCounter.get().getTranslateCount();
        LocalDataSourceImpl.getInstance().saveUserConfig(new Gson().fromJson("{\"translateMaxCount\":" + (used + 2) + "}", UserConfigResponse.class));
        IMMessage text = recv(ChatType.TEXT, "hola");
        adapter.addMessage(text);
        MessageVHTextRecv row = holder(1);
        row.translateMessage(text, "en", false);
        await(() -> text.tranlateState == 2);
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
        assertEquals(List.of("ACTION_CLICK_TRANSLATE_LIMIT 1", "ACTION_CLICK_TRANSLATE_LIMIT_AUTO 1", "ACTION_CLICK_TRANSLATE_LIMIT 1"), clicks);
    }
}

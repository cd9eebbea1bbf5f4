package com.fennevo.live.module.im.widget.input;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.SdkTestSupport.await;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.recyclerview.widget.RecyclerView;

import com.android.im.model.message.ChatStatus;
import com.android.im.model.message.ChatType;
import com.android.im.model.newmsg.IMMessage;
import com.android.im.model.newmsg.MsgExtensionData;
import com.android.im.model.newmsg.MsgPictureEntity;
import com.android.im.model.newmsg.MsgVoiceEntity;
import com.fennevo.live.R;
import com.fennevo.live.data.source.http.ApiClient;
import com.fennevo.live.data.source.http.response.UserConfigResponse;
import com.fennevo.live.data.source.local.LocalDataSourceImpl;
import com.fennevo.live.module.im.chat.ChatFragment;
import com.fennevo.live.module.im.chat.ChatPage;
import com.fennevo.live.module.im.voice.VoiceRecorderView;
import com.fennevo.live.module.im.widget.livevideo.LiveVideoListTest;
import com.fennevo.live.module.im.widget.message.MessageAdapter;
import com.fennevo.live.module.main.MainActivity;
import com.fennevo.live.module.im.widget.message.MessageVHVoiceRecv;
import com.fennevo.live.module.im.widget.message.MessageVHVoiceSent;
import com.fennevo.live.module.match.connect.CallFragment;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.AnalyticsHost;
import standin.ApiServer;
import standin.ImServer;
import unnamed.CallPeer;
import unnamed.ClickThrottle;
import unnamed.DensityUtils;
import unnamed.GiftListPanelTest;
import unnamed.LiveCall;
import unnamed.MessageFactory;
import unnamed.PhotoPickerActivity;

@RunWith(RobolectricTestRunner.class)
public class InputViewTest {

    @Rule
    public final ChatPage page = new ChatPage();
    private ApiServer server;
    private ImServer im;
    private ChatFragment chat;
    private InputView input;
    /**
     * Every height passed to the input's height listener, in order; the tests read the last one.
     */
    private final List<Integer> heights = new ArrayList<>();

    /** The chat with 6 opened from the list, as user 5 signed in to the IM stand-in with 30 diamonds. */
    @Before
    public void setUp() throws Exception {
        server = page.server;
        im = page.im;
        // Gift 1 costs 10 of the balance, as the drop from 30 to 20 in the gift test shows.
        server.addGift(GiftListPanelTest.gift(server, 1, 10));
        // This config, with externalGiftsDisplayed at 1, is in place before the chat opens, and
        // under it the quick gift strip shows.
        LocalDataSourceImpl.getInstance().saveUserConfig(new Gson().fromJson("{\"externalGiftsDisplayed\":1}", UserConfigResponse.class));
        LocalDataSourceImpl.getInstance().saveUserAsset(30);
        chat = page.open();
        input = page.input;
        input.setOnHeightChangeListener(heights::add);
    }

    /**
     * Runs one second of main-looper time so that posted work and animations resizing the bar
     * finish before any height is read.
     */
    private void settle() {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void textSendMenuAndEmojiPanelWithItsHeight() {
        MessageAdapter messages = (MessageAdapter) ((RecyclerView) chat.requireView().findViewById(R.id.rv_chat_messages)).getAdapter();
        View send = input.findViewById(R.id.btn_send);
        assertFalse(send.isEnabled());
        input.getInput().setText("hi");
        assertTrue(send.isEnabled());
        send.performClick();
        // Sending clears the field at once, but the message reaches the adapter asynchronously,
        // hence the wait.
        assertEquals("", input.getInput().getText().toString());
        await(() -> messages.getMessageList().size() == 1 && "hi".equals(messages.getMessageList().get(0).content));

        settle();
        // The bar height before any panel opens, used as the base for the emoji height check.
        int bar = input.getLayoutParams().height;
        input.findViewById(R.id.iv_emoji).performClick();
        settle();
        assertEquals(InputView.IMInputType.EMOJI, input.currentInputType());
        assertEquals(View.VISIBLE, input.findViewById(R.id.emoji_panel).getVisibility());
        // The same 332 dp panel height appears again in the gift test, on top of the 158 dp bar
        // with the strip.
        assertEquals(bar + DensityUtils.dp2px(332), (int) heights.get(heights.size() - 1));
        RecyclerView grid = input.findViewById(R.id.recycler_emoji);
        grid.getLayoutManager().findViewByPosition(0).performClick();
        grid.getLayoutManager().findViewByPosition(0).performClick();
        input.findViewById(R.id.delete_emoji_button).performClick();
        // Two taps add the first emoji twice, which is four UTF-16 chars. One delete removes a
        // whole surrogate pair, leaving exactly one emoji rather than a broken half.
        assertEquals(new String(Character.toChars(0x1F600)), input.getInput().getText().toString());
        input.findViewById(R.id.iv_gift).performClick();
        assertEquals(InputView.IMInputType.GIFT, input.currentInputType());

        // the call button asks the price; the balance covers it: the call page opens
        server.setCallPrice(6, 20);
        // Zeroing the throttle's last click time keeps this click from being dropped for coming
        // too soon after the clicks above.
        ClickThrottle.lastClickTime = 0;
        input.findViewById(R.id.iv_video_call).performClick();
        // A one-slot array lets the lambda store the started intent, since a lambda can capture
        // only effectively final locals.
        Intent[] call = new Intent[1];
        await(() -> (call[0] = shadowOf(chat.requireActivity()).getNextStartedActivity()) != null);
        assertEquals(CallFragment.class.getName(), call[0].getStringExtra("fragment"));

        // blocked chat: the bar goes at once
        input.setInputType(InputView.IMInputType.BLOCK);
        assertEquals(0, input.getLayoutParams().height);
        assertEquals(View.GONE, input.findViewById(R.id.common_panel).getVisibility());
    }

    @Test
    public void aGiftFromTheQuickStripReachesThePeerAndAShortBalanceOpensTheShopPage() throws Exception {
        RecyclerView strip = input.findViewById(R.id.rv_gift_list);
        // The event was sent while the chat opened in setUp.
        assertTrue(AnalyticsHost.events().stream().anyMatch(e -> e.name.equals("giftpage_show")));
        await(() -> strip.getVisibility() == View.VISIBLE);
        // With the strip shown, the bar measures 92 + 66 = 158 dp, the base that the gift panel
        // adds to below.
        assertEquals(DensityUtils.dp2px(92 + 66), input.getLayoutParams().height);

        server.putStartData("user", new JSONObject().put("uid", 5));
        server.setBalance(30);
        // This screen is started only to run the app's refreshes, which read the uid 5 start data
        // and the balance of 30 set just above; it is closed after the peer.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup(); // the app's refreshes
        try (CallPeer peer = new CallPeer(im.host(), 6)) {
            input.findViewById(R.id.iv_gift).performClick();
            settle();
            assertEquals(View.VISIBLE, input.findViewById(R.id.gift_show_fragment).getVisibility());
            assertEquals("30", ((TextView) input.findViewById(R.id.gift_balance)).getText().toString());
            // The 158 dp bar plus the 332 dp panel gives 490 dp.
            assertEquals(DensityUtils.dp2px(158 + 332), (int) heights.get(heights.size() - 1));
            await(() -> strip.findViewHolderForAdapterPosition(0) != null);
            strip.findViewHolderForAdapterPosition(0).itemView.performClick();
            await(() -> peer.messages.size() == 1);
            assertEquals(ChatType.GIFT.value(), peer.messages.get(0).getMsgType());
            assertEquals("gift1", peer.messages.get(0).getContent());
            // The shown balance drops to 20 right after the send, while the stored asset follows
            // only once the server has acked the gift.
            assertEquals("20", ((TextView) input.findViewById(R.id.gift_balance)).getText().toString());
            await(() -> LocalDataSourceImpl.getInstance().getUserAsset() == 20); // the server's, once it acked the gift
            assertEquals(20, server.balance());

            // A balance of 5 is below the gift's price of 10, so the next tap switches
            // giftPageSwitcher to its second child instead of sending, and the peer still holds
            // one message.
            LocalDataSourceImpl.getInstance().saveUserAsset(5);
            settle();
            strip.findViewHolderForAdapterPosition(0).itemView.performClick();
            assertEquals(1, ((ViewSwitcher) input.findViewById(R.id.giftPageSwitcher)).getDisplayedChild());
            settle();
            assertEquals(1, peer.messages.size());
        }
        LiveCall.closeMain(main);
        // Hiding the outer gift strip takes effect at once, without a settle.
        input.setOutGiftVisible(false);
        assertEquals(View.GONE, strip.getVisibility());
    }

    @Test
    public void aPickedPictureIsUploadedAndReachesThePeerWithItsUrlAFailedUploadIsSentAgainOnItsTap() throws Exception {
        MessageAdapter messages = (MessageAdapter) ((RecyclerView) chat.requireView().findViewById(R.id.rv_chat_messages)).getAdapter();
        // A real 40 by 30 JPEG in the cache dir, so the uploaded bytes and the reported size can
        // be checked against it.
        File picture = new File(chat.requireContext().getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        try (CallPeer peer = new CallPeer(im.host(), 6)) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
            input.findViewById(R.id.iv_picture).performClick();
            // The picker is started for a result, so the picked path comes back through
            // receiveResult below under the extra_result_selection_path key.
            Intent picker = shadowOf(chat.requireActivity()).getNextStartedActivityForResult().intent;
            assertEquals(PhotoPickerActivity.class.getName(), picker.getComponent().getClassName());
            // the server is down: shown as sending at once, then failed, and nothing goes
            server.stop();
            shadowOf(chat.requireActivity()).receiveResult(picker, Activity.RESULT_OK,
                    new Intent().putStringArrayListExtra("extra_result_selection_path", new ArrayList<>(List.of(picture.getPath()))));
            await(() -> messages.getMessageList().size() == 1);
            IMMessage sent = messages.getMessageList().get(0);
            assertEquals(ChatType.PICTURE, sent.msgType);
            // The message is listed even though the stopped server can't take the upload, and its
            // status then turns to SEND_FAIL.
            await(() -> sent.status == ChatStatus.SEND_FAIL);

            // The new server is assigned to the rule as well, so its cleanup stops this one rather
            // than the stopped one.
            server = page.server = new ApiServer();
            ApiClient.setBaseUrl(server.url());
            settle();
            ((RecyclerView) chat.requireView().findViewById(R.id.rv_chat_messages)).findViewHolderForAdapterPosition(1)
                    .itemView.findViewById(R.id.status_icon).performClick();
            await(() -> peer.messages.size() == 1 && sent.status == ChatStatus.SEND_SUCC);
            assertEquals(ChatType.PICTURE.value(), peer.messages.get(0).getMsgType());
            // The extension carries the picture's own 40 by 30 size and its upload URL, whose
            // bytes must equal the file's.
            MsgPictureEntity got = (MsgPictureEntity) MsgExtensionData.parse(ChatType.PICTURE, peer.messages.get(0).getExtension());
            assertEquals(40, got.width);
            assertEquals(30, got.heigh);
            assertEquals(MsgPictureEntity.PicType.NORMAL, got.picType);
            try (java.io.InputStream in = new URL(got.url).openStream()) {
                assertArrayEquals(Files.readAllBytes(picture.toPath()), in.readAllBytes());
            }
        }
    }

    @Test
    public void voiceAsksForTheMicrophoneThenRecordsAndGoesAsAFileAndAVoiceFromThePeerPlaysOnItsTap() throws Exception {
        RecyclerView list = chat.requireView().findViewById(R.id.rv_chat_messages);
        MessageAdapter messages = (MessageAdapter) list.getAdapter();
        VoiceRecorderView recorder = new VoiceRecorderView(chat.requireContext());
        boolean[] allowed = {false};
        // The second argument gates each press: while it returns false, the panel does not consume
        // ACTION_DOWN at all.
        input.setRecorderView(recorder, () -> allowed[0]);
        input.findViewById(R.id.iv_speak_toggle).performClick();
        View voice = input.findViewById(R.id.voice_panel);
        assertEquals(View.VISIBLE, voice.getVisibility());
        assertTrue(AnalyticsHost.events().stream().anyMatch(e -> e.name.equals("im_click")));

        long t = SystemClock.uptimeMillis();
        // Every press reuses the same down time t; only the release below carries a later event
        // time.
        assertFalse(voice.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0)));
        allowed[0] = true;
        // no microphone permission yet: the press only asks for it
        assertTrue(voice.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0)));
        // voiceRecording is a static flag, so it is read straight off the class.
        assertFalse(InputView.voiceRecording);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        voice.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertTrue(InputView.voiceRecording);
        // Two seconds of looper time while the press is held give the recording a length of 2,
        // shown as 2" and sent as duration 2.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        try (CallPeer peer = new CallPeer(im.host(), 6)) {
            // The server is stopped before the release, so the upload fails and the message stays
            // local.
            server.stop();
            voice.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
            assertFalse(InputView.voiceRecording);
            assertFalse(voice.isPressed());
            // the server is down: shown as sending at once, then failed
            await(() -> messages.getMessageList().size() == 1);
            IMMessage sent = messages.getMessageList().get(0);
            assertEquals(ChatType.VOICE, sent.msgType);
            await(() -> sent.status == ChatStatus.SEND_FAIL);
            settle();
            MessageVHVoiceSent row = (MessageVHVoiceSent) list.findViewHolderForAdapterPosition(1);
            assertEquals("2\"", row.duration.getText().toString());
            assertEquals(View.VISIBLE, row.statusIcon.getVisibility());

            // the server is back (and the recording there, which Robolectric's recorder leaves to us): a tap on
            // the status uploads it and the message goes with its URL and length
            byte[] recording = {1, 2, 3};
            // The message keeps the recording's local path; writing three known bytes there gives
            // the upload something to compare against.
            Files.write(new File(((MsgVoiceEntity) sent.extensionData).localPath).toPath(), recording);
            server = page.server = new ApiServer();
            ApiClient.setBaseUrl(server.url());
            row.statusIcon.performClick();
            await(() -> peer.messages.size() == 1 && sent.status == ChatStatus.SEND_SUCC);
            assertEquals(ChatType.VOICE.value(), peer.messages.get(0).getMsgType());
            MsgVoiceEntity got = (MsgVoiceEntity) MsgExtensionData.parse(ChatType.VOICE, peer.messages.get(0).getExtension());
            assertEquals(2, got.duration);
            try (java.io.InputStream in = new URL(got.url).openStream()) {
                assertArrayEquals(recording, in.readAllBytes());
            }

            // the peer's voice shows with its length, and a tap plays it from its URL
            got.duration = 3;
            got.localPath = null;
            // With localPath null, the received voice can play only from its URL. The frame is
            // built as going from 6 to 5 and is sent by the peer.
            peer.send(MessageFactory.createMsgFrame(LiveVideoListTest.user(6), IMMessage.create(6, 5, ChatType.VOICE, "", got), LiveVideoListTest.user(5)));
            await(() -> messages.getMessageList().size() == 2);
            settle();
            MessageVHVoiceRecv recv = (MessageVHVoiceRecv) list.findViewHolderForAdapterPosition(2);
            assertEquals("3\"", recv.duration.getText().toString());
            // Robolectric's ShadowMediaPlayer needs media info registered for a data source before
            // it can prepare it; a duration of 3000 ms matches the length of 3.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(got.url), new ShadowMediaPlayer.MediaInfo(3000, 0));
            List<MediaPlayer> players = new ArrayList<>();
            // The create listener captures the player that the tap creates, so its playing state
            // can be checked.
            ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
            recv.recvContentContainer.performClick();
            ShadowLooper.idleMainLooper();
            assertTrue(players.get(0).isPlaying());
        }
    }
}

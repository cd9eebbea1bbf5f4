package com.fennevo.live.module.im.widget.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.SdkTestSupport.await;

import android.Manifest;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fennevo.live.R;
import com.fennevo.live.data.source.http.ApiClient;
import com.fennevo.live.data.source.http.response.UserConfigResponse;
import com.fennevo.live.data.source.local.LocalDataSourceImpl;
import com.fennevo.live.module.im.voice.VoiceRecorderView;
import com.fennevo.live.module.im.widget.input.gif.GifBean;
import com.fennevo.live.module.im.widget.liveinput.emoji.Emojicon;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.AnalyticsHost;
import standin.ApiServer;
import unnamed.CombinedCallback;
import unnamed.DensityUtils;
import unnamed.EmojiCallback;
import unnamed.EventDispatcher;
import unnamed.GiftListPanelTest;

@RunWith(RobolectricTestRunner.class)
public class InputViewTest {

    private ApiServer server;
    private AppCompatActivity activity;
    private InputView input;
    private final List<String> got = new ArrayList<>();
    private final List<Integer> heights = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new ApiServer();
        ApiClient.setBaseUrl(server.url());
        server.addGift(GiftListPanelTest.gift(server, 1, 10));
        LocalDataSourceImpl.getInstance().saveUserConfig(new Gson().fromJson("{\"externalGiftsDisplayed\":1}", UserConfigResponse.class));
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LinearLayout chat = new LinearLayout(activity);
        input = new InputView(activity);
        chat.addView(input, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(92)));
        activity.setContentView(chat);
        input.setOnHeightChangeListener(heights::add);
        input.setEventDispatcher(new EventDispatcher(6));
        input.setAllCallback(new CombinedCallback() {
            public void onFocusChanged(boolean focused) {
            }

            public void onInputting(String text) {
                got.add("typing " + text);
            }

            public void onSendText(String text) {
                got.add("send " + text);
            }

            public void onSpeakFinished(String filePath, int duration) {
                got.add("voice " + duration);
            }

            public void onClickMenuPicture() {
                got.add("picture");
            }

            public void onClickMenuVideoCall() {
                got.add("call");
            }

            public void onClickMenuGift() {
                got.add("gift");
            }

            public void onClickMenuEmoji() {
                got.add("emoji");
            }
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void settle() {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void textSendMenuAndEmojiPanelWithItsHeight() {
        View send = input.findViewById(R.id.btn_send);
        assertFalse(send.isEnabled());
        input.getInput().setText("hi");
        assertTrue(send.isEnabled());
        send.performClick();
        assertEquals("", input.getInput().getText().toString());
        for (int id : new int[]{R.id.iv_picture, R.id.iv_video_call, R.id.iv_gift, R.id.iv_emoji}) {
            input.findViewById(id).performClick();
        }
        assertEquals(List.of("typing hi", "send hi", "picture", "call", "gift", "emoji"), got);

        input.setEmojiPanel(activity.getSupportFragmentManager(), new EmojiCallback() {
            public void onSendEmoji(Emojicon emoji, int contentType) {
                input.getInput().append(emoji.getEmoji());
            }

            public void onSendGif(GifBean gifBean, int contentType) {
            }
        });
        input.showEmojiPanel();
        settle();
        assertEquals(InputView.IMInputType.EMOJI, input.currentInputType());
        assertEquals(View.VISIBLE, input.findViewById(R.id.emoji_panel).getVisibility());
        assertEquals(DensityUtils.dp2px(92 + 332), (int) heights.get(heights.size() - 1));
        RecyclerView grid = input.findViewById(R.id.recycler_emoji);
        grid.getLayoutManager().findViewByPosition(0).performClick();
        grid.getLayoutManager().findViewByPosition(0).performClick();
        input.onEmojiDelete();
        assertEquals(new String(Character.toChars(0x1F600)), input.getInput().getText().toString());

        // blocked chat: the bar goes at once
        input.setInputType(InputView.IMInputType.BLOCK);
        assertEquals(0, input.getLayoutParams().height);
        assertEquals(View.GONE, input.findViewById(R.id.common_panel).getVisibility());
    }

    @Test
    public void giftPanelAndQuickGiftStrip() {
        RecyclerView strip = input.findViewById(R.id.rv_gift_list);
        input.setIMUser(new com.android.im.model.IMUser());
        assertTrue(AnalyticsHost.events().stream().anyMatch(e -> e.name.equals("giftpage_show")));
        input.setOutGiftVisible(true);
        await(() -> strip.getVisibility() == View.VISIBLE);
        assertEquals(DensityUtils.dp2px(92 + 66), input.getLayoutParams().height);

        input.setGiftCallback(GiftListPanelTest.recorder(got));
        input.setGiftBalance(30);
        input.showGiftPage(6);
        settle();
        assertEquals(InputView.IMInputType.GIFT, input.currentInputType());
        assertEquals(View.VISIBLE, input.findViewById(R.id.gift_show_fragment).getVisibility());
        assertEquals("30", ((TextView) input.findViewById(R.id.gift_balance)).getText().toString());
        assertEquals(DensityUtils.dp2px(158 + 332), (int) heights.get(heights.size() - 1));
        await(() -> strip.findViewHolderForAdapterPosition(0) != null);
        strip.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(List.of("gift gift1 0"), got);

        input.setOutGiftVisible(false);
        assertEquals(View.GONE, strip.getVisibility());
    }

    @Test
    public void voiceAsksForTheMicrophoneThenRecords() {
        VoiceRecorderView recorder = new VoiceRecorderView(activity);
        boolean[] allowed = {false};
        input.setRecorderView(recorder, () -> allowed[0]);
        input.findViewById(R.id.iv_speak_toggle).performClick();
        View voice = input.findViewById(R.id.voice_panel);
        assertEquals(View.VISIBLE, voice.getVisibility());
        assertTrue(AnalyticsHost.events().stream().anyMatch(e -> e.name.equals("im_click")));

        long t = SystemClock.uptimeMillis();
        assertFalse(voice.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0)));
        allowed[0] = true;
        // no microphone permission yet: the press only asks for it
        assertTrue(voice.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0)));
        assertFalse(InputView.voiceRecording);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        voice.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertTrue(InputView.voiceRecording);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        voice.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals(List.of("voice 2"), got);
        assertFalse(InputView.voiceRecording);
    }
}

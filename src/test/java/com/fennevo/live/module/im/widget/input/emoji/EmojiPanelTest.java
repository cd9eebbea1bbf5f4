package com.fennevo.live.module.im.widget.input.emoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fennevo.live.R;
import com.fennevo.live.module.im.chat.ChatPage;
import com.fennevo.live.module.im.widget.input.gif.GifBean;
import com.fennevo.live.module.im.widget.liveinput.emoji.Emojicon;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import unnamed.AppContextHolder2;
import unnamed.EmojiCallback;

@RunWith(RobolectricTestRunner.class)
public class EmojiPanelTest {

    @Rule
    public final ChatPage page = new ChatPage();
    private final List<String> got = new ArrayList<>();

    private EmojiPanel panel(FragmentActivity activity, int height) {
        AppContextHolder2.getInstance().init(RuntimeEnvironment.getApplication());
        EmojiPanel panel = new EmojiPanel(activity);
        LinearLayout root = new LinearLayout(activity);
        root.addView(panel, 1080, height);
        activity.setContentView(root);
        panel.setEmojiCallback(new EmojiCallback() {
            @Override
            public void onSendEmoji(Emojicon emoji, int contentType) {
                got.add(emoji.getEmoji() + " " + contentType);
            }

            @Override
            public void onSendGif(GifBean gifBean, int contentType) {
            }
        });
        panel.setEmojiDeleteCallback(() -> got.add("delete"));
        panel.setEmojiLayout(activity.getSupportFragmentManager());
        ShadowLooper.idleMainLooper();
        panel.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        panel.layout(0, 0, 1080, height);
        return panel;
    }

    @Test
    public void tappedEmojiAndDeleteReachThePanelsCallbacks() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        EmojiPanel panel = panel(activity, 1200);
        RecyclerView grid = panel.findViewById(R.id.recycler_emoji);
        View delete = panel.findViewById(R.id.delete_emoji_button);

        grid.getLayoutManager().findViewByPosition(1).performClick();
        panel.setDeleteEnable(true);
        delete.performClick();
        assertEquals(List.of(new String(Character.toChars(0x1F601)) + " 1", "delete"), got);
        panel.setDeleteEnable(false);
        assertFalse(delete.isEnabled());
    }

    /** The emoji grid of the chat page (its emoji button): delete goes with text before the cursor; the last column fades. */
    @Test
    public void theChatsEmojiGridDeletesWhenThereIsTextAndFadesItsLastColumnRowByRow() {
        page.open();
        page.input.findViewById(R.id.iv_emoji).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        RecyclerView grid = page.input.findViewById(R.id.recycler_emoji);
        View delete = page.input.findViewById(R.id.delete_emoji_button);
        assertFalse(delete.isEnabled());
        grid.getLayoutManager().findViewByPosition(1).performClick();
        assertTrue(delete.isEnabled());
        delete.performClick();
        assertEquals("", page.input.getInput().getText().toString());
        assertFalse(delete.isEnabled());

        int row = grid.getLayoutManager().findViewByPosition(0).getHeight();
        grid.scrollBy(0, 4 * row + row / 2);
        // the last cell of the top visible row plus 5 is half faded and disabled; the row above shows
        View fading = grid.getLayoutManager().findViewByPosition(9 * 7 + 6);
        assertEquals(0.5f, fading.getAlpha(), 0.05f);
        assertFalse(fading.isEnabled());
        assertEquals(1f, grid.getLayoutManager().findViewByPosition(8 * 7 + 6).getAlpha(), 0f);
        assertTrue(grid.getLayoutManager().findViewByPosition(9 * 7 + 5).isEnabled());
    }
}

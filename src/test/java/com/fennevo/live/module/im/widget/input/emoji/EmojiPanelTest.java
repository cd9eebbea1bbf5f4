package com.fennevo.live.module.im.widget.input.emoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fennevo.live.R;
import com.fennevo.live.module.im.chat.ChatPage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class EmojiPanelTest {

    @Rule
    public final ChatPage page = new ChatPage();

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

package com.fennevo.live.module.moments.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fennevo.live.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppContextHolder2;
import unnamed.DensityUtils2;

@RunWith(RobolectricTestRunner.class)
public class CommentsInputViewTest {

    private static void settle(View root) {
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    @Test
    public void emojiGoesIntoTheTextTheTextIsSentAndTheBarCollapses() {
        AppContextHolder2.getInstance().init(RuntimeEnvironment.getApplication());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CommentsInputView input = new CommentsInputView(activity);
        LinearLayout root = new LinearLayout(activity);
        root.addView(input, new LinearLayout.LayoutParams(1080, LinearLayout.LayoutParams.WRAP_CONTENT));
        activity.setContentView(root);
        List<String> sent = new ArrayList<>();
        input.setCommentsCallback(sent::add);
        input.setEmojiPanel(activity.getSupportFragmentManager());
        settle(root);

        EditText text = input.findViewById(R.id.editor_count_input);
        View send = input.findViewById(R.id.send_button_input);
        assertFalse(send.isEnabled());
        text.setText("hi ");
        text.setSelection(3);
        assertTrue(send.isEnabled());

        input.findViewById(R.id.emoji_button_input).performClick();
        settle(root);
        assertTrue(input.isEmojiPanelShowing());
        int open = input.getLayoutParams().height;
        RecyclerView grid = input.findViewById(R.id.recycler_emoji);
        grid.getLayoutManager().findViewByPosition(0).performClick();
        assertEquals("hi " + new String(Character.toChars(0x1F600)), text.getText().toString());
        input.onEmojiDelete();
        assertEquals("hi ", text.getText().toString());

        input.hideEmojiPanel();
        send.performClick();
        settle(root);
        assertEquals(List.of("hi "), sent);
        assertEquals("", text.getText().toString());
        // with no panel open the bar shrinks back to the input row
        assertEquals(open - DensityUtils2.dp2px(280), input.getLayoutParams().height);
    }
}

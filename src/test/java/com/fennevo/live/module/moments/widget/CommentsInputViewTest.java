/*
 * Exercises the comment bar that appears on the form after a moment is published: send is enabled
 * only for non-blank text, the emoji panel inserts and deletes an emoji, and sending posts the
 * comment to the API server and lists it under the moment. The servers and opened activities are
 * created inside the test and released in finally, whichever assertion fails. The form is reached
 * through TagsViewModelTest.openMomentsForm.
 */
package com.fennevo.live.module.moments.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.SdkTestSupport.awaitFrames;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennevo.live.R;
import com.fennevo.live.data.source.http.ApiClient;
import com.fennevo.live.module.moments.MomentsEditActivity;
import com.fennevo.live.module.moments.dialog.TagsViewModelTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import standin.AdServer;
import standin.ApiServer;
import unnamed.DensityUtils;
import unnamed.SdkTestSupport;

@RunWith(RobolectricTestRunner.class)
public class CommentsInputViewTest {

    @Test
    public void aCommentWithAnEmojiIsSentOnThePublishedMomentAndAnEmptyOneCannotBe() throws Exception {
        ApiServer server = new ApiServer();
        AdServer ads = SdkTestSupport.startAdServer();
        List<ActivityController<?>> opened = new ArrayList<>();
        try {
            ApiClient.setBaseUrl(server.url());
            MomentsEditActivity form = TagsViewModelTest.openMomentsForm(opened);
            form.findViewById(R.id.tv_moments_publish).performClick();
            CommentsInputView input = form.findViewById(R.id.comments_input);
            // Waits for a laid-out height as well, since the bar's height is compared later.
            awaitFrames(() -> input.getVisibility() == View.VISIBLE && input.getHeight() > 0);

            EditText text = input.findViewById(R.id.editor_count_input);
            View send = input.findViewById(R.id.send_button_input);
            assertFalse(send.isEnabled());
            text.setText("  "); // blank is empty too
            assertFalse(send.isEnabled());
            text.setText("hi ");
            // Cursor after the space, so the emoji goes in at the end.
            text.setSelection(3);
            assertTrue(send.isEnabled());

            input.findViewById(R.id.emoji_button_input).performClick();
            RecyclerView grid = input.findViewById(R.id.recycler_emoji);
            // The emoji grid lays out asynchronously; position 0 must exist before it is clicked.
            awaitFrames(() -> grid.getLayoutManager().findViewByPosition(0) != null);
            assertTrue(input.isEmojiPanelShowing());
            // Bar height with the emoji panel open, kept to check the shrink after hiding it.
            int open = input.getLayoutParams().height;
            grid.getLayoutManager().findViewByPosition(0).performClick();
            // The emoji at position 0 is U+1F600, inserted at the cursor after "hi ".
            assertEquals("hi " + new String(Character.toChars(0x1F600)), text.getText().toString());
            View delete = input.findViewById(R.id.delete_emoji_button);
            assertTrue(delete.isEnabled());
            // Delete removes the whole emoji, both UTF-16 units of its surrogate pair, leaving "hi
            // ".
            delete.performClick();
            assertEquals("hi ", text.getText().toString());

            input.hideEmojiPanel();
            send.performClick();
            LinearLayout comments = form.findViewById(R.id.ll_moments_comments);
            awaitFrames(() -> comments.getChildCount() == 1);
            assertEquals("hi ", ((TextView) comments.getChildAt(0)).getText().toString());
            assertEquals("hi ", server.moments().get(0).getJSONArray("comments").getString(0));
            // After sending, the editor is cleared and send is disabled again.
            assertEquals("", text.getText().toString());
            assertFalse(send.isEnabled());
            // with no panel open the bar shrinks back to the input row
            assertEquals(open - DensityUtils.dp2px(280), input.getLayoutParams().height);
        } finally {
            SdkTestSupport.close(opened);
            server.stop();
            ads.stop();
        }
    }
}

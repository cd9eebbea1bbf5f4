/*
 * Tests ProfileMenuDialog: the friend-only switch rows, delete and block, and the report flow,
 * including what a stranger without tracking sees. The menu is opened in one of two ways:
 * showFromChat goes through the chat page's "more" button in the chat with user 6, and
 * show(trackEvents) creates the dialog directly on a plain activity for that same user. events()
 * turns each analytics event into "name:action", with an empty action when the param is missing,
 * so whole sequences compare as one list.
 */
package com.fennevo.live.module.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.SdkTestSupport.await;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.android.im.model.IMUser;
import com.fennevo.live.R;
import com.fennevo.live.module.im.chat.ChatFragment;
import com.fennevo.live.module.im.widget.message.MessageAdapterTest;
import com.fennevo.live.data.DataRepository;
import com.fennevo.live.data.source.http.ApiClient;
import com.fennevo.live.data.source.http.response.UserConfigResponse;
import com.fennevo.live.data.source.local.LocalDataSourceImpl;
import com.google.gson.Gson;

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
import java.util.stream.Collectors;

import standin.AnalyticsHost;
import standin.ApiServer;
import unnamed.BlackListDao;

@RunWith(RobolectricTestRunner.class)
public class ProfileMenuDialogTest {

    private ApiServer server;
    private FragmentActivity activity;
    private ProfileMenuDialog dialog;
    /**
     * Uid 6 is set in setUp, matching the user of the chat that openChatFromList opens.
     */
    private final IMUser user = new IMUser();
    /**
     * Filled by openChatFromList and destroyed in tearDown before the server stops.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new ApiServer();
        ApiClient.setBaseUrl(server.url());
        user.setUid(6);
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AnalyticsHost.events().clear();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        server.stop();
    }

    /** The menu as the chat page's "more" button opens it, in the chat with 6. */
    private void showFromChat() {
        ChatFragment chat = MessageAdapterTest.openChatFromList(screens);
        chat.requireView().findViewById(R.id.iv_chat_more).performClick();
        ShadowLooper.idleMainLooper();
        // The menu is looked up by type among the chat's child fragments rather than by tag.
        dialog = (ProfileMenuDialog) chat.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ProfileMenuDialog).findFirst().get();
    }

    private void show(boolean trackEvents) {
        dialog = ProfileMenuDialog.create(user, trackEvents, "chat");
        dialog.show(activity.getSupportFragmentManager(), "menu");
        ShadowLooper.idleMainLooper();
    }

    private <T extends View> T view(int id) {
        return dialog.requireView().findViewById(id);
    }

    private List<String> events() {
        return AnalyticsHost.events().stream().map(e -> e.name + ":" + e.params.getString("action", "")).collect(Collectors.toList());
    }

    @Test
    public void friendRowsSwitchFavouriteReminderAndAutoTranslate() throws Exception {
        // The server's friend record for 6 starts with favourite off and the reminder on, as the
        // asserts below confirm.
        server.setFriend(6, 1, 0, 1);
        LocalDataSourceImpl.getInstance().saveUserConfig(new Gson().fromJson("{\"translateMaxCount\":10}", UserConfigResponse.class));
        showFromChat();
        // The friend rows stay hidden until the relation has loaded, so the test waits for the
        // favourite row to become visible.
        await(() -> view(R.id.collect_layout).getVisibility() == View.VISIBLE);
        CompoundButton collect = view(R.id.collect_switch);
        CompoundButton reminder = view(R.id.reminder_switch);
        assertFalse(collect.isChecked());
        assertTrue(reminder.isChecked());
        assertEquals(List.of("im_more_online_reminder_switch:1"), events()); // the reminder event is sent for the initial state too

        collect.setChecked(true);
        await(() -> dialog.friendRelation.getCollect() == 1); // the bus event patches the held relation
        // The switch change is saved on the server as well as in the dialog's held relation.
        assertEquals(1, server.friend(6).getInt("collect"));
        reminder.setChecked(false);
        // The reminder switch reaches the server asynchronously, hence the await.
        await(() -> server.friend(6).optInt("onlineNotification") == 0);
        assertEquals(List.of("im_more_online_reminder_switch:1", "im_more_favorites_switch:1", "im_more_online_reminder_switch:0"), events());

        // The label is the config's limit of 10 minus the translations already used.
        assertEquals((10 - unnamed.TranslateCounter.get().getTranslateCount()) + " free translations left", ((TextView) view(R.id.translate_count_text)).getText().toString());
        view(R.id.auto_translate_layout).performClick();
        assertTrue(DataRepository.getInstance().isAutoTranslate());
        // Index 3 is the fourth event, coming right after the three switch events checked above.
        assertEquals("im_more_auto_translation_switch:1", events().get(3));
    }

    @Test
    public void deleteAndBlockGoToServerAndImThenClose() throws Exception {
        server.setFriend(6, 1, 1, 0);
        showFromChat();
        view(R.id.delete_button).performClick();
        // Kept because the next showFromChat replaces the dialog field.
        ProfileMenuDialog deleted = dialog;
        // Deleting sets the server's relation type to -1 and closes the menu.
        await(() -> server.friend(6).optInt("type") == -1 && !deleted.isAdded());

        showFromChat();
        view(R.id.block_button).performClick();
        // Blocking records 6 on the server and in the local BlackListDao.
        await(() -> server.blocked().contains(6L) && BlackListDao.getInstance().queryAll().contains(6L));
        // Delete and block send no action param, hence the empty part after the colon.
        assertEquals(List.of("im_more_delete:", "im_more_blocker:"), events());
    }

    @Test
    public void reportNeedsAReasonAndStrangersSeeOnlyReport() {
        show(false); // no relation: no friend rows; without tracking no delete, block or auto-translate
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, view(R.id.collect_layout).getVisibility());
        assertEquals(View.GONE, view(R.id.delete_button).getVisibility());
        assertEquals(View.GONE, view(R.id.auto_translate_layout).getVisibility());

        view(R.id.report_button).performClick();
        ShadowLooper.idleMainLooper();
        // The report dialog is found under the "chat" tag, the same string passed to create in
        // show().
        DialogFragment report = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("chat");
        report.requireView().findViewById(R.id.tv_report_submit).performClick();
        // Submitting without a chosen reason only shows a toast and sends nothing.
        await(() -> "no reason".equals(ShadowToast.getTextOfLatestToast()));
        RadioGroup reasons = report.requireView().findViewById(R.id.rg_report_reason);
        // Selects the second reason, the one at index 1.
        reasons.check(reasons.getChildAt(1).getId());
        report.requireView().findViewById(R.id.tv_report_submit).performClick();
        await(() -> server.reports().size() == 1);
        assertEquals("5", server.reports().get(0).optString("from"));
        // With tracking off, even the report sends no analytics.
        assertTrue(events().isEmpty());
    }
}

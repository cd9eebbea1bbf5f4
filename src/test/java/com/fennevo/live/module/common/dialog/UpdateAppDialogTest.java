/*
 * Shows UpdateAppDialog with an AppVersionResponse parsed from JSON, then checks its text,
 * buttons, back-key handling, the view intent it starts and the analytics events it logs. Type 1
 * is exercised as a forced update and type 2 as an optional one. lastEvent condenses the latest
 * logged event into one string so each step can be checked in a single assertion.
 */
package com.fennevo.live.module.common.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.fennevo.live.R;
import com.fennevo.live.data.source.http.response.AppVersionResponse;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import standin.AnalyticsHost;

@RunWith(RobolectricTestRunner.class)
public class UpdateAppDialogTest {

    private FragmentActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Events are cleared so that lastEvent only sees what this test's dialog logged.
        AnalyticsHost.events().clear();
    }

    private UpdateAppDialog show(String versionJson) {
        UpdateAppDialog dialog = new UpdateAppDialog("update");
        Bundle args = new Bundle();
        // With null JSON no key is put, so the dialog receives arguments without a version.
        if (versionJson != null) {
            args.putSerializable("key", new Gson().fromJson(versionJson, AppVersionResponse.class));
        }
        dialog.setArguments(args);
        dialog.show(activity.getSupportFragmentManager(), "update");
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    private String lastEvent() {
        AnalyticsHost.Event event = AnalyticsHost.events().get(AnalyticsHost.events().size() - 1);
        // Returns the event name plus its action parameter, falling back to app_version when there
        // is no action. In these tests, show events carry the version and click events carry the
        // action.
        return event.name + " " + event.params.getString("action", event.params.getString("app_version"));
    }

    @Test
    public void forcedUpdateHidesCancelEatsBackAndOpensTheLink() {
        UpdateAppDialog dialog = show("{\"version\":\"2.1.0\",\"promptText\":\"Faster calls\",\"type\":1,"
                + "\"link\":\"https://127.0.0.1/store\"}");
        View view = dialog.requireView();
        assertEquals("New version 2.1.0", ((TextView) view.findViewById(R.id.tv_dialog_update_app_tip_version)).getText().toString());
        assertEquals(View.GONE, view.findViewById(R.id.tv_dialog_update_app_cancel).getVisibility());
        assertEquals("update_show 2.1.0", lastEvent());
        // A true result from dispatchKeyEvent means the back key was consumed, so a forced update
        // cannot be dismissed this way.
        assertTrue(dialog.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));

        view.findViewById(R.id.tv_dialog_update_app_confirm).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://127.0.0.1/store", opened.getDataString());
        // The action starts with the update type: 1-1 here after confirm on type 1, and 2-1 below
        // after cancel on type 2.
        assertEquals("update_click 1-1", lastEvent());
        // Confirming a forced update opens the link but leaves the dialog showing.
        assertTrue(dialog.getDialog().isShowing());
    }

    @Test
    public void optionalUpdateCancelsAndAMissingVersionIsStillReported() {
        UpdateAppDialog dialog = show("{\"version\":\"2.2.0\",\"type\":2,\"link\":\"https://127.0.0.1/store\"}");
        dialog.requireView().findViewById(R.id.tv_dialog_update_app_cancel).performClick();
        ShadowLooper.idleMainLooper();
        // Cancel dismisses the dialog, and idling the looper lets the dismissal finish, so the
        // fragment no longer holds a dialog.
        assertNull(dialog.getDialog());
        assertEquals("update_click 2-1", lastEvent());

        show(null);
        // Without a version, app_version carries the dialog's fixed text instead, so a show event
        // is still logged.
        assertEquals("update_show 没有版本号", lastEvent());
    }
}

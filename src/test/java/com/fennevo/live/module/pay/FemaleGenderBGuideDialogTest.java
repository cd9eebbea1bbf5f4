/*
 * Launches the main screen through HomeLauncher with a user config whose gender-guide style makes
 * it pop up FemaleGenderBGuideDialog, then checks the confirm and close paths. show() finds the
 * dialog by its class-name tag after the launch, and tearDown closes the launched activity and
 * stops the server. events() keeps only "gender_guide" and "random_female" analytics, each with
 * its scene and diamond params appended to its name, so a single list comparison checks names,
 * values and order together.
 */
package com.fennevo.live.module.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.widget.TextView;

import com.fennevo.live.R;
import com.fennevo.live.data.source.http.ApiClient;
import com.fennevo.live.data.source.local.LocalDataSourceImpl;
import com.fennevo.live.module.main.HomeLauncher;
import com.fennevo.live.module.main.MainWithOpenAnimatorActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import standin.AnalyticsHost;
import standin.ApiServer;
import unnamed.EventBus;
import unnamed.GradientTextSpan;
import unnamed.TranslateCounter;

@RunWith(RobolectricTestRunner.class)
public class FemaleGenderBGuideDialogTest {

    /**
     * Records the bus token and the confirm listener's call in the order they happen, which lets
     * the test check that the token comes first.
     */
    private final List<String> seen = new ArrayList<>();
    /**
     * Set by show(), so tearDown can only close a screen that was launched.
     */
    private ActivityController<MainWithOpenAnimatorActivity> controller;

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = new ApiServer();
        ApiClient.setBaseUrl(server.url());
    }

    @After
    public void tearDown() {
        HomeLauncher.close(controller);
        server.stop();
    }

    /** The main screen's popup, where the user config's gender-guide style asks for it. */
    private FemaleGenderBGuideDialog show() {
        controller = HomeLauncher.launch(server, "{\"triggerGenderSceneSelection\":\"1\",\"genderGuidePopupStyle\":2}", 0);
        return (FemaleGenderBGuideDialog) controller.get().getSupportFragmentManager().findFragmentByTag(FemaleGenderBGuideDialog.class.getName());
    }

    private List<String> events() {
        List<String> names = new ArrayList<>();
        for (AnalyticsHost.Event event : AnalyticsHost.events()) {
            if (!event.name.startsWith("gender_guide") && !event.name.startsWith("random_female")) {
                continue;
            }
            // A param is appended only when present, for example "gender_guide_ok diamond 120",
            // while "random_female_popup_show" stays bare.
            names.add(event.name + (event.params.containsKey("scene") ? " scene " + event.params.getString("scene") : "")
                    + (event.params.containsKey("diamond") ? " diamond " + event.params.getString("diamond") : ""));
        }
        return names;
    }

    @Test
    public void confirmChoosesFemalesTellsTheAppAndReportsTheBalance() {
        AnalyticsHost.events().clear();
        // A pending guide scene of 3 is stored before the launch; the show event reports it as
        // scene 3, and the dialog then resets the counter to 0.
        TranslateCounter.get().setNeedGanderGuide(3);
        LocalDataSourceImpl.getInstance().saveUserAsset(120);
        EventBus.getDefault().register(this, "token_check_gender_select_changed", () -> seen.add("token"));
        FemaleGenderBGuideDialog dialog = show();
        // The listener is attached after the dialog is shown, but before the click it must
        // observe.
        dialog.setDialogConfirmListener(d -> seen.add("confirm"));

        // the scene is reported once, then cleared
        assertEquals(0, TranslateCounter.get().getNeedGenderGuide());
        CharSequence pictures = ((TextView) dialog.requireView().findViewById(R.id.tv_picture_num)).getText();
        GradientTextSpan[] spans = ((Spanned) pictures).getSpans(0, pictures.length(), GradientTextSpan.class);
        // The number is taken from the text that the first GradientTextSpan covers; it must fall
        // between 50 and 100 inclusive.
        int number = Integer.parseInt(pictures.subSequence(((Spanned) pictures).getSpanStart(spans[0]),
                ((Spanned) pictures).getSpanEnd(spans[0])).toString());
        assertTrue(number >= 50 && number <= 100);

        dialog.requireView().findViewById(R.id.tv_confirm).performClick();
        ShadowLooper.idleMainLooper();
        // Confirming stores select position 1, posts the bus token, calls the confirm listener and
        // dismisses the dialog.
        assertEquals(1, LocalDataSourceImpl.getInstance().getSelectPosition());
        assertEquals(List.of("token", "confirm"), seen);
        assertNull(dialog.getDialog());
        // The ok event carries the 120 balance saved above, and dismissal adds the close event
        // before the popup click event.
        assertEquals(List.of("gender_guide_show scene 3", "random_female_popup_show", "gender_guide_ok diamond 120",
                "gender_guide_close", "random_female_popup_click"), events());
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void closeOnlyDismisses() {
        AnalyticsHost.events().clear();
        FemaleGenderBGuideDialog dialog = show();
        dialog.requireView().findViewById(R.id.iv_close).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(dialog.getDialog());
        assertEquals(0, LocalDataSourceImpl.getInstance().getSelectPosition());
        assertEquals(List.of("gender_guide_show scene 0", "random_female_popup_show", "gender_guide_close"), events());
    }
}

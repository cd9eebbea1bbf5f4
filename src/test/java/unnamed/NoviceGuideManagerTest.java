/*
 * Tests the manager of novice guides on a live-party screen: guides queue in manager.guides, only
 * the front one is visible, a click on a guide's title runs its action and removes it so the next
 * one shows, a party guide goes to the front and leaves on its own after five seconds, and pausing
 * hides the front guide until resumed. One test drives a whole live call to show that a gift given
 * in the call brings a gift guide whose click opens the gift dialog. setUp inflates the party
 * layout into a fresh activity and builds the manager on its binding.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.SdkTestSupport.await;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.fennevo.live.R;
import com.fennevo.live.data.source.http.response.LanguageResponse;
import com.fennevo.live.data.source.http.response.UserConfigResponse;
import com.fennevo.live.data.source.local.LocalDataSourceImpl;
import com.fennevo.live.databinding.FragmentLivingPartyBinding;
import com.fennevo.live.module.live.LiveGiftDialog;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import standin.AnalyticsHost;

@RunWith(RobolectricTestRunner.class)
public class NoviceGuideManagerTest {

    private Activity activity;
    private NoviceGuideManager manager;
    /**
     * Counts how many times a guide's action callback has run.
     */
    private int actions;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        FragmentLivingPartyBinding binding = FragmentLivingPartyBinding.inflate(activity.getLayoutInflater(), null, false);
        activity.setContentView(binding.getRoot());
        manager = new NoviceGuideManager(binding);
    }

    /**
     * Builds guide text from JSON with only content set and counts the guide's action into
     * actions.
     */
    private void showGift() {
        LanguageResponse text = new Gson().fromJson("{\"content\":\"Send her a rose\"}", LanguageResponse.class);
        manager.showGiftGuide(activity, text, () -> actions++);
    }

    private View guide(int index) {
        return manager.guides.get(index).view;
    }

    @Test
    public void aGiftInTheCallPopsUpAndBringsItsGuideWhoseClickOpensTheGiftPanel() throws Exception {
        // The saved config supplies the guide text keyed by gift gm1 and the rose.webp logo name
        // that the later asserts expect.
        LocalDataSourceImpl.getInstance().saveUserConfig(new Gson().fromJson(
                "{\"giftBubbleLogo\":\"rose.webp\",\"giftGuideLanguages\":{\"gm1\":{\"content\":\"Send her a rose\"}}}",
                UserConfigResponse.class));
        try (LiveCall call = new LiveCall()) {
            // The test switches to the manager owned by the answered call, so the one from setUp
            // is not used here.
            manager = call.answer("r9").guideManager;
            call.giveGift("gm1");
            await(() -> !manager.guides.isEmpty());
            View gift = guide(0);
            assertTrue(gift.isShown());
            TextView title = gift.findViewById(R.id.tv_guide_title);
            assertEquals("Send her a rose", title.getText().toString());
            assertEquals(View.GONE, gift.findViewById(R.id.iv_guide_gift).getVisibility()); // no URL
            // Showing the guide records its logo name in local storage and logs a
            // gift_bubble_guide_show event.
            assertTrue(LocalDataSourceImpl.getInstance().getShowedGiftGuides().contains("rose.webp"));
            assertTrue(AnalyticsHost.events().stream().anyMatch(e -> e.name.equals("gift_bubble_guide_show")));
            // the gift's picture pops up over the call
            await(() -> call.screen.get().findViewById(R.id.iv_gift_effect).isShown());

            // A title click marks the gift as chosen from a guide and hides and drops the guide;
            // the gift dialog appears only after the main looper has run the posted work.
            title.performClick();
            assertTrue(manager.isClickGiftFromGuide());
            assertFalse(gift.isShown());
            assertTrue(manager.guides.isEmpty());
            ShadowLooper.idleMainLooper();
            assertTrue(call.screen.get().getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof LiveGiftDialog));
        }
    }

    @Test
    public void partyGuideGoesFirstAndLeavesAfterFiveSeconds() {
        showGift();
        manager.showPartyGuide(activity, () -> actions++);
        // The party guide was added after the gift guide yet sits at index 0 and is the one shown,
        // while the gift guide waits hidden behind it.
        View party = guide(0);
        View gift = guide(1);
        assertEquals(View.VISIBLE, party.getVisibility());
        assertEquals(View.GONE, gift.getVisibility());

        // At 4.9 s the party guide is still up; 0.2 s later, past five seconds, it is removed and
        // the gift guide shows, and no action has run because nothing was clicked.
        ShadowLooper.idleMainLooper(4900, TimeUnit.MILLISECONDS);
        assertTrue(party.isShown());
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertFalse(party.isShown());
        assertEquals(1, manager.guides.size());
        assertTrue(gift.isShown());
        assertEquals(0, actions);
    }

    @Test
    public void onlyTheFirstGuideShowsUntilItIsDismissed() {
        // Here the party guide comes first and the gift second, so the gift sits hidden at index
        // 1.
        manager.showPartyGuide(activity, () -> actions++);
        showGift();
        View gift = guide(1);
        assertEquals(View.GONE, gift.getVisibility());

        // Clicking the party guide's title runs its action once and brings the gift guide into
        // view.
        guide(0).findViewById(R.id.tv_guide_title).performClick();
        assertEquals(1, actions);
        assertTrue(gift.isShown());
        // the 5 s timeout of the guide already dismissed does nothing more
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertTrue(gift.isShown());
        assertEquals(1, manager.guides.size());
    }

    @Test
    public void pauseHidesAndResumeShowsTheFirstGuide() {
        showGift();
        // Pausing hides the front guide.
        manager.resumeOrPauseContent(false);
        assertEquals(View.GONE, guide(0).getVisibility());
        manager.showPartyGuide(activity, () -> actions++); // added while paused: hidden too
        assertEquals(View.GONE, guide(0).getVisibility());

        // Resuming shows only the front guide, now the party guide since it went to index 0, and
        // the gift guide behind it stays hidden.
        manager.resumeOrPauseContent(true);
        assertEquals(View.VISIBLE, guide(0).getVisibility());
        assertEquals(View.GONE, guide(1).getVisibility());
    }
}

package com.fennevo.live.module.fairyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.SdkTestSupport.await;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennevo.live.R;
import com.fennevo.live.data.source.http.ApiClient;
import com.fennevo.live.data.source.http.response.FairyBoardResponseData.FairyBoardResponse;
import com.fennevo.live.module.live.HomeFragment;
import com.fennevo.live.module.main.HomeLauncher;
import com.fennevo.live.module.main.MainActivity;
import com.fennevo.live.module.main.MainWithOpenAnimatorActivity;
import com.fennevo.live.ui.widget.smarttablayout.SmartTabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import standin.AnalyticsHost;
import standin.ApiServer;
import unnamed.AppPageState;
import unnamed.EventBus;
import unnamed.ForegroundCounter;

@RunWith(RobolectricTestRunner.class)
public class FairyBoardFragmentTest {

    /**
     * The key under which the board counts as a shield page with ForegroundCounter while it is
     * shown; it is cleared after going back.
     */
    private static final String PAGE = "yumy://yumy.live/fairy_board";
    private ApiServer server;
    private ActivityController<MainWithOpenAnimatorActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = new ApiServer();
        ApiClient.setBaseUrl(server.url());
        for (int i = 1; i <= 5; i++) {
            server.addFairyBoard(i, "hot" + i, "en", "US", true, null);
        }
        // The event list is shared across tests, so it is cleared here to make index 0 this test's
        // first event.
        AnalyticsHost.events().clear();
    }

    @After
    public void tearDown() {
        HomeLauncher.close(controller);
        server.stop();
    }

    private View tab(MainActivity activity, int tab, int id) {
        FairyBoardFragment board = (FairyBoardFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_main_container);
        // Pager tabs are found by the tag FragmentPagerAdapter gives the fragments it adds, which
        // has the form android:switcher:<pager id>:<position>.
        return board.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.fairy_board_pager + ":" + tab)
                .requireView().findViewById(id);
    }

    @Test
    public void asTheHomePageTheHotAndLanguageTabsShowTheirAnchorsAndATapOpensThemFullScreen() throws Exception {
        controller = HomeLauncher.launch(server, HomeLauncher.homeOrder(4, ",\"fairyBoardLocation\":\"1\",\"fairyBoardLanguages\":[\"ar\"]"));
        MainActivity activity = controller.get();
        SmartTabLayout tabs = activity.findViewById(R.id.fairy_board_tabs);
        assertEquals("Hot", ((TextView) tabs.getTabAt(0)).getText().toString());
        assertEquals("Arabic", ((TextView) tabs.getTabAt(1)).getText().toString());
        AnalyticsHost.Event event = AnalyticsHost.events().get(0);
        assertEquals("home_fairy_board_click", event.name);
        // The tag list carries the tab titles in order, as a JSON array.
        assertEquals("[\"Hot\",\"Arabic\"]", event.params.getString("fairy_board_tag_list"));
        assertTrue(ForegroundCounter.getInstance().isShieldPage(PAGE));
        assertTrue(AppPageState.isShowFairyBoardPage());

        RecyclerView hot = (RecyclerView) tab(activity, 0, R.id.rv_fairy_board);
        // FairyBoardEmptyAdapter stays on the list until the first page arrives, and is then
        // replaced by the real adapter.
        await(() -> !(hot.getAdapter() instanceof FairyBoardEmptyAdapter)); // skeleton until page 1
        assertEquals(5, hot.getAdapter().getItemCount());
        // The list is measured and laid out by hand so that a view holder exists for the tap at
        // position 3.
        hot.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        hot.layout(0, 0, 1080, 2000);
        hot.findViewHolderForAdapterPosition(3).itemView.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(FairyBoardListFragment.class.getName(), started.getStringExtra("fragment"));
        // The whole loaded list of five is passed along with start position 3 and the tab's
        // language, so the full-screen pager can begin at the tapped anchor.
        assertEquals(5, ((ArrayList<?>) started.getBundleExtra("bundle").getSerializable("bundle_data")).size());
        FairyBoardPage page = (FairyBoardPage) started.getBundleExtra("bundle").getSerializable("data");
        assertEquals(3, page.getStartPosition());
        assertEquals("hot", page.getLanguage());

        activity.<androidx.viewpager.widget.ViewPager>findViewById(R.id.fairy_board_pager).setCurrentItem(1, false);
        TextView state = (TextView) tab(activity, 1, R.id.tv_fairy_board_state); // no one speaks Arabic yet
        await(() -> state.getVisibility() == View.VISIBLE);
        assertEquals("Nothing here yet", state.getText().toString());
        // This anchor is added only after the empty state has shown, so the retry started by
        // tapping the state text is the first fetch that finds an Arabic anchor.
        server.addFairyBoard(9, "ar9", "ar", "EG", false, null);
        state.performClick();
        RecyclerView arabic = (RecyclerView) tab(activity, 1, R.id.rv_fairy_board);
        await(() -> arabic.getAdapter().getItemCount() == 1 && !(arabic.getAdapter() instanceof FairyBoardEmptyAdapter));
        assertEquals(View.GONE, state.getVisibility());
        assertEquals("ar9", ((FairyBoardResponse) ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) arabic.getAdapter()).getItem(0)).getUsername());
    }

    @Test
    public void theHomePagesEntryOpensTheBoardWhichBusTokensLightAndBackCloses() {
        controller = HomeLauncher.launch(server, "{\"fairyBoardLocation\":\"US\"}");
        MainActivity activity = controller.get();
        activity.findViewById(R.id.layout_fairy_board).performClick();
        ShadowLooper.idleMainLooper();
        View light = activity.findViewById(R.id.iv_fairy_board_light);
        EventBus.getDefault().sendNoMsg("token_fairy_board_start_animator");
        // One second of looper time lets the light's animation run to its end before the alpha is
        // read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, light.getVisibility());
        assertEquals(1f, light.getAlpha(), 0f);
        EventBus.getDefault().sendNoMsg("token_fairy_board_hide_animator");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(0f, light.getAlpha(), 0f);

        // Pausing clears the board's page flag; resuming brings the screen back before the back
        // button is tapped.
        controller.pause();
        assertFalse(AppPageState.isShowFairyBoardPage());
        controller.resume();
        activity.findViewById(R.id.iv_fairy_board_back).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fl_main_container) instanceof HomeFragment);
        assertFalse(ForegroundCounter.getInstance().isShieldPage(PAGE));
    }
}

/*
 * Runs the main screen against a local API server and checks the home page's two match entries:
 * which of them show for a given start config, how many avatars each holds, the start icon's end
 * margin, what each tap records in analytics, and when the avatar-refresh bus event fires. setUp
 * points ApiClient at the server and seeds the same seven avatar names into both pools and into
 * the server's start data before any launch. Each test launches through HomeLauncher with a JSON
 * config and keeps the controller in a field so tearDown can close it.
 */
package com.fennevo.live.module.live;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.fennevo.live.R;
import com.fennevo.live.data.source.http.ApiClient;
import com.fennevo.live.module.main.HomeLauncher;
import com.fennevo.live.module.main.MainWithOpenAnimatorActivity;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.AnalyticsHost;
import standin.ApiServer;
import unnamed.AvatarPool;
import unnamed.DensityUtils;
import unnamed.EventBus;
import unnamed.FairyBoardAvatarPool;

/** The match entries of the home page (HomeFragment) on the running main screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeMatchEntranceTest {

    /**
     * Counts "token_group_match_refresh_avatar" bus events; the listener registered in setUp
     * increments it.
     */
    private int refreshes;
    /**
     * Set by each launch; the timer test nulls it after destroying the activity itself, so
     * tearDown skips closing it.
     */
    private ActivityController<MainWithOpenAnimatorActivity> controller;
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = new ApiServer();
        // Must come before any launch so the home page's requests reach this server.
        ApiClient.setBaseUrl(server.url());
        // Seven names, more than the three or six the rows show, so the counts asserted below are
        // limits of the layout and not of the supply.
        List<String> avatars = Arrays.asList("a1", "a2", "a3", "a4", "a5", "a6", "a7");
        AvatarPool.get().setRealAvatar(avatars);
        server.putStartData("match_avatars", new JSONArray(avatars)); // the home page's refresh asks for them
        FairyBoardAvatarPool.setAvatars(avatars);
        // Registered before launch, so refreshes sent while the page starts are also counted; the
        // timer test resets the counter after launch.
        EventBus.getDefault().register(this, "token_group_match_refresh_avatar", () -> refreshes++);
    }

    @After
    public void tearDown() {
        // Each test instance registers again in setUp, so the listener must not outlive this one.
        EventBus.getDefault().unregister(this);
        if (controller != null) {
            HomeLauncher.close(controller);
        }
        server.stop();
    }

    private View view(int id) {
        // Reads views from the home fragment's own view; requireView fails if that fragment has no
        // view yet.
        return HomeLauncher.<HomeFragment>homePage(controller).requireView().findViewById(id);
    }

    private int avatars(int id) {
        return ((ViewGroup) view(id)).getChildCount();
    }

    @Test
    public void bothEntriesShowSideBySideWithThreeAvatarsEachAndTheirTapsAreTracked() {
        // Fairy-board location set and group match enabled with value 1, so both entries should
        // show.
        controller = HomeLauncher.launch(server, "{\"fairyBoardLocation\":\"US\",\"multipleMatchEnable\":1,\"homeStyle\":2}");
        assertEquals(View.VISIBLE, view(R.id.layout_fairy_board).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.layout_group_match).getVisibility());
        // With both entries showing, the start icon keeps an 8 dp end margin; with group match
        // alone it is 0.
        assertEquals(DensityUtils.dp2px(8.0F), ((ConstraintLayout.LayoutParams) view(R.id.iv_entrance_start).getLayoutParams()).getMarginEnd());
        assertEquals(3, avatars(R.id.fairy_board_avatars));
        assertEquals(3, avatars(R.id.group_match_avatars));

        view(R.id.layout_group_match).performClick(); // no screen of its own: tracked only
        // A tap is read from the newest analytics event, and the group entry's function value
        // differs from the fairy board's.
        assertEquals("14", AnalyticsHost.events().get(AnalyticsHost.events().size() - 1).params.getString("function"));
        view(R.id.layout_fairy_board).performClick();
        AnalyticsHost.Event event = AnalyticsHost.events().get(AnalyticsHost.events().size() - 1);
        assertEquals("home_page_click", event.name);
        // The style parameter echoes homeStyle 2 from the launch config.
        assertEquals("2", event.params.getString("style"));
        assertEquals("4", event.params.getString("function")); // FairyBoardFragmentTest follows it
    }

    @Test
    public void groupMatchAloneShowsSixAvatarsAndNeitherEntryKeepsTheContainerHidden() {
        // Without fairyBoardLocation only group match shows, with six avatars and no end margin.
        controller = HomeLauncher.launch(server, "{\"multipleMatchEnable\":1}");
        assertEquals(View.GONE, view(R.id.layout_fairy_board).getVisibility());
        assertEquals(0, ((ConstraintLayout.LayoutParams) view(R.id.iv_entrance_start).getLayoutParams()).getMarginEnd());
        assertEquals(6, avatars(R.id.group_match_avatars));
        assertEquals(0, avatars(R.id.fairy_board_avatars));
        // Closed before relaunching so two activities never run at once; the field then holds the
        // new controller for tearDown.
        HomeLauncher.close(controller);

        // An empty location together with multipleMatchEnable 2 leaves neither entry, so the whole
        // entrance container is gone.
        controller = HomeLauncher.launch(server, "{\"fairyBoardLocation\":\"\",\"multipleMatchEnable\":2}");
        assertEquals(View.GONE, view(R.id.layout_match_entrance).getVisibility());
    }

    @Test
    public void avatarsRefreshEveryMinuteOnlyWhileTheHomePageIsResumed() {
        controller = HomeLauncher.launch(server, "{\"multipleMatchEnable\":1}");
        // Resetting after launch leaves out any refresh sent while the page started.
        refreshes = 0; // counted from this start on
        // Each one-minute idle passes one tick, so two idles give two refreshes.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals(2, refreshes);

        controller.pause();
        // Three minutes while paused add nothing, because the refresh runs only while the page is
        // resumed.
        ShadowLooper.idleMainLooper(180, TimeUnit.SECONDS);
        assertEquals(2, refreshes);

        controller.resume();
        // One minute after resuming adds two refreshes, where a running minute alone added one.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals(4, refreshes);

        controller.pause().stop().destroy();
        ShadowLooper.idleMainLooper(180, TimeUnit.SECONDS);
        assertEquals(4, refreshes);
        controller = null;
    }
}

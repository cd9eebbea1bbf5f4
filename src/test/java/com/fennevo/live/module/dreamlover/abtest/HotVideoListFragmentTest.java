/*
 * Runs the whole home screen with the hot list as the first discover tab and drives its ViewPager2
 * of video previews, served from a local API server and a local CDN server. open launches the
 * screen and finds the hot page, items reads the adapter's data, and lastSwipe condenses the
 * latest swipe analytics event. The tests cover paging and video preloading on swipes, the refresh
 * from the home tab, tab title scale and colours, and the empty state, retry and removal of users
 * through the EventBus.
 */
package com.fennevo.live.module.dreamlover.abtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.SdkTestSupport.await;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.fennevo.live.R;
import com.fennevo.live.data.eventbus.InterstitialAdEvent;
import com.fennevo.live.data.source.http.ApiClient;
import com.fennevo.live.data.source.http.response.DreamLoverResponseData.DreamLoverResponse;
import com.fennevo.live.module.dreamlover.DreamLoverFragment;
import com.fennevo.live.module.dreamlover.DreamVideoPreviewAdapter;
import com.fennevo.live.module.main.HomeLauncher;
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
import java.util.List;

import standin.AnalyticsHost;
import standin.ApiServer;
import standin.CdnServer;
import unnamed.EventBus;

/** The hot list, the first tab of the discover page when the home order puts it first. */
@RunWith(RobolectricTestRunner.class)
public class HotVideoListFragmentTest {

    private ApiServer server;
    private CdnServer cdn;
    private ActivityController<MainWithOpenAnimatorActivity> controller;
    private ViewPager2 pager;

    @Before
    public void setUp() throws Exception {
        server = new ApiServer();
        cdn = new CdnServer();
        ApiClient.setBaseUrl(server.url());
        AnalyticsHost.events().clear();
    }

    @After
    public void tearDown() {
        // Closes the screen the test opened before its servers are stopped.
        HomeLauncher.close(controller);
        server.stop();
        cdn.stop();
    }

    private void addUsers(int count) throws Exception {
        for (int i = 1; i <= count; i++) {
            // User i gets video vi.mp4 on the CDN and a status of i % 3. The swipe events report 2
            // as busy and 0 as offline.
            server.addDreamLover(0, i, cdn.put("v" + i + ".mp4", 2000), i % 3);
        }
    }

    private HotVideoListFragment open() {
        controller = HomeLauncher.launch(server, HomeLauncher.homeOrder(2, ""));
        Fragment hot = HomeLauncher.<DreamLoverFragment>homePage(controller).getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.dream_lover_pager + ":0");
        pager = hot.requireView().findViewById(R.id.view_pager);
        return (HotVideoListFragment) hot;
    }

    private List<DreamLoverResponse> items() {
        return ((DreamVideoPreviewAdapter) pager.getAdapter()).getData();
    }

    private String lastSwipe() {
        AnalyticsHost.Event event = AnalyticsHost.events().get(AnalyticsHost.events().size() - 1);
        // Fails at once if the last event is not a swipe, then returns its action and status, for
        // example 1 busy.
        assertEquals("discover_video_swipe", event.name);
        return event.params.getString("action") + " " + event.params.getString("status");
    }

    @Test
    public void swipesPreloadTheNextVideoLoadMoreAndReportTheStatusAndTheHomeTabRefreshes() throws Exception {
        addUsers(12);
        HotVideoListFragment fragment = open();
        await(() -> items().size() == 10);
        assertEquals(0, fragment.getView().getTag()); // the page index, for the tab helper
        assertEquals(View.GONE, fragment.requireView().findViewById(R.id.loading_view).getVisibility());

        pager.setCurrentItem(1, false);
        await(() -> cdn.requests("v3.mp4") == 1); // the video after the one shown
        // Action 1 is reported for a forward swipe here, and action 2 for the swipe back below.
        assertEquals("1 busy", lastSwipe()); // uid 2
        pager.setCurrentItem(7, false); // within the last three: page 2
        // Indices 7 to 9 are the last three of the ten loaded, and the second page brings the two
        // remaining users, 11 and 12.
        await(() -> items().size() == 12);
        pager.setCurrentItem(11, false);
        assertEquals("1 offline", lastSwipe()); // uid 12, on page 2
        pager.setCurrentItem(10, false);
        await(() -> cdn.requests("v10.mp4") == 1); // back: the one before
        assertEquals("2 busy", lastSwipe());

        View refresh = controller.get().findViewById(R.id.iv_tab_refresh);
        controller.get().findViewById(R.id.tv_tab_home).performClick(); // the home tab again: page 1 again
        // The refresh icon animates while the first page reloads and stops once the page arrives.
        assertTrue(refresh.getAnimation() != null);
        await(() -> items().size() == 10 && refresh.getAnimation() == null);
        // The list is replaced, not appended: it holds ten items again, starting from uid 1.
        assertEquals(1, items().get(0).getUid());
    }

    @Test
    public void theTabTitlesGrowAndRecolourWithThePages() {
        open();
        SmartTabLayout tabs = controller.get().findViewById(R.id.dream_lover_tabs);
        TextView hot = (TextView) tabs.getTabAt(0);
        TextView forYou = (TextView) tabs.getTabAt(1);
        assertEquals("For you", forYou.getText().toString());
        // The selected title is scaled to 1.26 and coloured tab_text_selected. After a switch it
        // drops to 1 in tab_text_unselected, while the new page's title grows to 1.26 in
        // tab_text_normal.
        assertEquals(1.26f, hot.getScaleX(), 0.001f);
        assertEquals(controller.get().getColor(R.color.tab_text_selected), hot.getCurrentTextColor());

        controller.get().<ViewPager>findViewById(R.id.dream_lover_pager).setCurrentItem(1, false);
        // Idling the looper lets the page change reach the tabs before they are read.
        ShadowLooper.idleMainLooper();
        assertEquals(1f, hot.getScaleX(), 0.001f);
        assertEquals(controller.get().getColor(R.color.tab_text_unselected), hot.getCurrentTextColor());
        assertEquals(1.26f, forYou.getScaleY(), 0.001f);
        assertEquals(controller.get().getColor(R.color.tab_text_normal), forYou.getCurrentTextColor());
    }

    @Test
    public void emptyFeedOffersRetryAndRemovalsOnTheBusCloseThePage() throws Exception {
        List<Integer> interstitials = new ArrayList<>();
        // Collects the scene of every InterstitialAdEvent posted on the bus.
        EventBus.getDefault().register(this, InterstitialAdEvent.class, InterstitialAdEvent.class, e -> interstitials.add(e.scene));
        HotVideoListFragment fragment = open();
        View empty = fragment.requireView().findViewById(R.id.empty_view);
        await(() -> empty.getVisibility() == View.VISIBLE);

        addUsers(2);
        fragment.requireView().findViewById(R.id.retry_view).performClick();
        await(() -> items().size() == 2);
        assertEquals(View.INVISIBLE, empty.getVisibility());

        // Posting a shown user on the bus removes it from the list, so uid 2 moves to the front.
        EventBus.getDefault().send(items().get(0), DreamLoverResponse.class);
        assertEquals(2, items().get(0).getUid());
        controller.pause().resume();
        assertTrue(interstitials.isEmpty()); // only a closing page asks for the ad
        EventBus.getDefault().send(items().get(0), DreamLoverResponse.class);
        // Removing the last user closes the page, and the activity finishes.
        assertTrue(controller.get().isFinishing());
        controller.pause();
        // The single ad request, scene 1, arrives when the closing page is paused.
        assertEquals(List.of(1), interstitials);
        // Unregistered before the resume so that later posts are not collected.
        EventBus.getDefault().unregister(this);
        controller.resume();
    }
}

package com.fennevo.live.module.dreamlover.abtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.SdkTestSupport.await;

import android.content.Intent;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.fennevo.live.R;
import com.fennevo.live.data.eventbus.InterstitialAdEvent;
import com.fennevo.live.data.source.http.ApiClient;
import com.fennevo.live.data.source.http.response.DreamLoverResponseData.DreamLoverResponse;
import com.fennevo.live.module.common.CommonContainerActivity;
import com.fennevo.live.module.dreamlover.DreamVideoPreviewAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import standin.AnalyticsHost;
import standin.ApiServer;
import standin.CdnServer;
import unnamed.EventBus;

@RunWith(RobolectricTestRunner.class)
public class HotVideoListFragmentTest {

    private ApiServer server;
    private CdnServer cdn;
    private ActivityController<CommonContainerActivity> controller;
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
        server.stop();
        cdn.stop();
    }

    private void addUsers(int count) throws Exception {
        for (int i = 1; i <= count; i++) {
            server.addDreamLover(0, i, cdn.put("v" + i + ".mp4", 2000), i % 3);
        }
    }

    private void open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonContainerActivity.class)
                .putExtra("fragment", HotVideoListFragment.class.getName())
                .putExtra("bundle", HotVideoListFragment.create("hot", 120, 1).getArguments());
        controller = Robolectric.buildActivity(CommonContainerActivity.class, intent).setup();
        pager = controller.get().findViewById(R.id.view_pager);
    }

    private List<DreamLoverResponse> items() {
        return ((DreamVideoPreviewAdapter) pager.getAdapter()).getData();
    }

    private String lastSwipe() {
        AnalyticsHost.Event event = AnalyticsHost.events().get(AnalyticsHost.events().size() - 1);
        assertEquals("discover_video_swipe", event.name);
        return event.params.getString("action") + " " + event.params.getString("status");
    }

    @Test
    public void swipesPreloadTheNextVideoLoadMoreAndReportTheStatus() throws Exception {
        addUsers(12);
        open();
        await(() -> items().size() == 10);
        HotVideoListFragment fragment = (HotVideoListFragment) controller.get().getSupportFragmentManager().getFragments().get(0);
        assertEquals(1, fragment.getView().getTag()); // the page index, for the tab helper
        assertEquals(View.GONE, controller.get().findViewById(R.id.loading_view).getVisibility());

        pager.setCurrentItem(1, false);
        await(() -> cdn.requests("v3.mp4") == 1); // the video after the one shown
        assertEquals("1 busy", lastSwipe()); // uid 2
        pager.setCurrentItem(7, false); // within the last three: page 2
        await(() -> items().size() == 12);
        pager.setCurrentItem(11, false);
        assertEquals("1 offline", lastSwipe()); // uid 12, on page 2
        pager.setCurrentItem(10, false);
        await(() -> cdn.requests("v10.mp4") == 1); // back: the one before
        assertEquals("2 busy", lastSwipe());

        fragment.onRefresh(); // pull to refresh: page 1 again
        await(() -> items().size() == 10);
        assertEquals(1, items().get(0).getUid());
    }

    @Test
    public void emptyFeedOffersRetryAndRemovalsOnTheBusCloseThePage() throws Exception {
        List<Integer> interstitials = new ArrayList<>();
        EventBus.getDefault().register(this, InterstitialAdEvent.class, InterstitialAdEvent.class, e -> interstitials.add(e.scene));
        open();
        View empty = controller.get().findViewById(R.id.empty_view);
        await(() -> empty.getVisibility() == View.VISIBLE);

        addUsers(2);
        controller.get().findViewById(R.id.retry_view).performClick();
        await(() -> items().size() == 2);
        assertEquals(View.INVISIBLE, empty.getVisibility());

        EventBus.getDefault().send(items().get(0), DreamLoverResponse.class);
        assertEquals(2, items().get(0).getUid());
        controller.pause().resume();
        assertTrue(interstitials.isEmpty()); // only a closing page asks for the ad
        EventBus.getDefault().send(items().get(0), DreamLoverResponse.class);
        assertTrue(controller.get().isFinishing());
        controller.pause();
        assertEquals(List.of(1), interstitials);
        EventBus.getDefault().unregister(this);
    }
}

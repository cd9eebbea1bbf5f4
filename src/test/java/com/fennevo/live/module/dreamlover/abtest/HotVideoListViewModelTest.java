package com.fennevo.live.module.dreamlover.abtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static unnamed.SdkTestSupport.await;

import android.app.Application;

import com.fennevo.live.app.AppViewModelFactory;
import com.fennevo.live.data.source.http.ApiClient;
import com.fennevo.live.data.source.http.response.DreamLoverResponseData.DreamLoverResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class HotVideoListViewModelTest {

    private ApiServer server;
    private HotVideoListViewModel model;
    /**
     * Every value posted to dreamLoverList, in order, including the null that a first page posts
     * before its items; more does the same for moreDreamLoverList.
     */
    private final List<ArrayList<DreamLoverResponse>> pages = new ArrayList<>();
    private final List<ArrayList<DreamLoverResponse>> more = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new ApiServer();
        ApiClient.setBaseUrl(server.url());
        for (int i = 1; i <= 12; i++) {
            server.addDreamLover(0, 100 + i, "http://127.0.0.1/v" + i + ".mp4", i % 2);
        }
        server.addDreamLover(1, 999, "http://127.0.0.1/other.mp4", 1);
        Application app = RuntimeEnvironment.getApplication();
        model = AppViewModelFactory.getInstance(app).create(HotVideoListViewModel.class);
        // observeForever needs no lifecycle owner, so each post lands in the lists without any
        // screen being active.
        model.dreamLoverList.observeForever(pages::add);
        model.moreDreamLoverList.observeForever(more::add);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void refreshThenLoadMorePagesTheStyle0FeedToItsEnd() throws Exception {
        model.refresh();
        model.loadMore(); // waits for the refresh: page 1 is asked once
        model.refresh(); // ignored while the first is pending
        // The state is read here, before either call has finished, and already holds 4.
        assertEquals(Integer.valueOf(4), model.loadState.getValue());
        await(() -> !model.isRequest());
        assertEquals(2, pages.size());
        assertNull(pages.get(0)); // page 1 resets the list first
        assertEquals(10, pages.get(1).size());
        assertEquals(101, pages.get(1).get(0).getUid());
        assertEquals(Integer.valueOf(2), model.loadState.getValue());
        // The page counter has moved past the page just loaded: page 1 was fetched, so the next
        // one to ask is 2.
        assertEquals(2, model.page);

        model.loadMore();
        await(() -> !model.isRequest());
        assertEquals(2, pages.size()); // further pages are added, not reset
        // Page 2 holds uids 111 and 112, so index 1 is the twelfth style-0 entry; the style-1 uid
        // 999 never appears.
        assertEquals(112, more.get(0).get(1).getUid());
        assertFalse(model.hasMore); // page 2 of 2

        model.loadMore(); // the end was reached: nothing is asked
        assertFalse(model.isRequest());
        // The counter still moves from 2 to 3 although no request goes out.
        assertEquals(3, model.page);

        model.refresh(); // pulled again: paging starts over
        await(() -> !model.isRequest());
        model.loadMore();
        await(() -> more.size() == 2);
        assertEquals(112, more.get(1).get(1).getUid());
    }

    @Test
    public void refusedAndFailedRequestsLeaveThePageAndList() throws Exception {
        // load-more before any refresh asks page 0, which the server refuses
        model.loadMore();
        await(() -> !model.isRequest());
        assertEquals(Integer.valueOf(2), model.loadState.getValue());
        assertEquals(0, model.page);
        assertTrue(model.hasMore);
        assertTrue(pages.isEmpty());

        server.stop();
        model.refresh();
        await(() -> !model.isRequest());
        assertEquals(Integer.valueOf(3), model.loadState.getValue());
        assertEquals(1, model.page);
        // No reset null was posted either, so the list is cleared only when a page actually
        // arrives.
        assertTrue(pages.isEmpty());
    }
}

/*
 * Tests DreamLoverChildViewModel for type 2 against a local API server seeded with users 201 to
 * 211 plus a repeat of 201. Every value of dreamLovers is recorded in pages and every value of
 * loadState in states. One test runs the whole home screen and checks the for-you tab end to end.
 * The others cover fetching on the first resume, paging with duplicate removal, a failed load, and
 * the unlock flow with its limit and its exposure reports.
 */
package com.fennevo.live.module.dreamlover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static unnamed.SdkTestSupport.await;

import com.fennevo.live.app.AppViewModelFactory;
import com.fennevo.live.data.source.http.ApiClient;
import com.fennevo.live.data.source.http.request.FeedExposureRequest;
import com.fennevo.live.data.source.http.response.DreamLoverResponseData.DreamLoverResponse;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fennevo.live.R;
import com.fennevo.live.module.main.HomeLauncher;
import com.fennevo.live.module.main.MainWithOpenAnimatorActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import standin.ApiServer;
import unnamed.EventBus;
import unnamed.TranslateCounter;

@RunWith(RobolectricTestRunner.class)
public class DreamLoverChildViewModelTest {

    private ApiServer server;
    private DreamLoverChildViewModel model;
    private final List<ArrayList<DreamLoverResponse>> pages = new ArrayList<>();
    private final List<Integer> states = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new ApiServer();
        ApiClient.setBaseUrl(server.url());
        // Adds eleven type-2 users, 201 to 211; the first page holds ten of them.
        for (int i = 1; i <= 11; i++) {
            server.addDreamLover(2, 200 + i, "http://127.0.0.1/v.mp4", 1);
        }
        // The twelfth entry repeats uid 201, so the second page returns 211 and 201, and the model
        // keeps only 211.
        server.addDreamLover(2, 201, "http://127.0.0.1/v.mp4", 1); // page 2 repeats uid 201
        model = AppViewModelFactory.getInstance(RuntimeEnvironment.getApplication()).create(DreamLoverChildViewModel.class);
        model.setType(2);
        model.dreamLovers.observeForever(pages::add);
        model.loadState.observeForever(states::add);
        // The observers are attached before onCreate so that no emitted value is missed.
        model.onCreate();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(model);
        server.stop();
    }

    @Test
    public void theForYouTabOfTheDiscoverPageShowsTheFeedAndUnlocksAUserOnTap() throws Exception {
        // homeOrder(2, "") puts the hot list first, so the for-you tab is pager item 1.
        ActivityController<MainWithOpenAnimatorActivity> controller = HomeLauncher.launch(server, HomeLauncher.homeOrder(2, ""));
        controller.get().<ViewPager>findViewById(R.id.dream_lover_pager).setCurrentItem(1, false);
        // ViewPager's fragment adapter tags each page android:switcher:<pager id>:<position>, so
        // this tag finds the page at position 1.
        View page = HomeLauncher.<DreamLoverFragment>homePage(controller).getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.dream_lover_pager + ":1").requireView();
        TextView state = page.findViewById(R.id.tv_dream_lover_state);
        await(() -> state.getVisibility() == View.VISIBLE); // no one in the feed yet
        assertEquals("Nothing here yet", state.getText().toString());

        // These are type-1 users; the last argument 0 is what makes 302 show as Offline.
        server.addDreamLover(1, 301, "http://127.0.0.1/v.mp4", 1);
        server.addDreamLover(1, 302, "http://127.0.0.1/v.mp4", 0);
        // Tapping the empty-state text retries the fetch.
        state.performClick();
        RecyclerView list = page.findViewById(R.id.rv_dream_lover);
        await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(View.GONE, state.getVisibility());
        // Showing the two rows sends one exposure report that lists both users, with 302 second.
        await(() -> server.exposures().size() == 1);
        assertEquals(302, server.exposures().get(0).getJSONArray("anchors").getJSONObject(1).getLong("anchorId"));
        // The list is measured and laid out by hand so that both rows have view holders to read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1800);
        TextView offline = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_dream_lover_status);
        assertEquals("Offline", offline.getText().toString());
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_dream_lover_unlock).performClick();
        // The unlock button's text turns to Unlocked once the server accepts the unlock.
        await(() -> "Unlocked".contentEquals(((TextView) list.getChildAt(1).findViewById(R.id.tv_dream_lover_unlock)).getText()));
        HomeLauncher.close(controller);
    }

    @Test
    public void firstResumeFetchesAndLoadMoreDropsRepeatedUsers() {
        model.onResume();
        model.onResume(); // only the first resume fetches
        await(() -> !model.loading);
        // The first emitted value is null, and the ten users come second, while loadState passes
        // through 0, 4 and then 2.
        assertNull(pages.get(0));
        assertEquals(10, pages.get(1).size());
        assertEquals(List.of(0, 4, 2), states);
        assertEquals(0, TranslateCounter.get().getDreamLoverUnlockCount()); // 3 of 3 left

        model.loadMore();
        await(() -> !model.loading);
        assertEquals(1, pages.get(2).size()); // 211; the repeated 201 is dropped
        assertEquals(211, pages.get(2).get(0).getUid());
        assertEquals(Integer.valueOf(0), model.endState.getValue());
        // After two successful loads, page is 3 and offset is 12. The offset counts all twelve
        // entries the server returned, including the dropped repeat of 201.
        assertEquals(3, model.page);
        assertEquals(12, model.offset);
    }

    @Test
    public void failedLoadMoreKeepsThePage() {
        // Stopping the server makes the next request fail.
        server.stop();
        model.loadMore();
        await(() -> !model.loading);
        // A failed loadMore sets loadState to 3 and leaves page at 0. Its first state is 1, where
        // the first fetch started with 0.
        assertEquals(Integer.valueOf(3), model.loadState.getValue());
        assertEquals(0, model.page);
        assertEquals(List.of(1, 3), states);
    }

    @Test
    public void unlocksUntilTheLimitAndReportsExposures() throws Exception {
        // Unlocks 201, 202 and 203 in turn, tapping each one twice.
        for (long uid = 201; uid <= 203; uid++) {
            model.unlockDreamUser(uid);
            model.unlockDreamUser(uid); // a re-tap while pending is ignored
            long unlocked = uid;
            // unlockingUid is -1 when no unlock is pending.
            await(() -> model.unlockingUid == -1);
            assertEquals(Long.valueOf(unlocked), model.unlockedUid.getValue());
            if (uid == 201) { // the next page tells the unlocks used
                model.fetch();
                await(() -> !model.loading);
                assertEquals(1, TranslateCounter.get().getDreamLoverUnlockCount());
            }
        }
        // A fourth unlock passes the limit: limitReached turns true and nothing stays pending.
        model.unlockDreamUser(204);
        await(() -> Boolean.TRUE.equals(model.limitReached.getValue()));
        assertEquals(-1, model.unlockingUid);

        model.unlockDreamUser(999); // unknown user: refused, the pending uid is cleared
        await(() -> model.unlockingUid == -1);
        // unlockedUid still holds the last success, 203.
        assertEquals(Long.valueOf(203), model.unlockedUid.getValue());


        FeedExposureRequest request = new FeedExposureRequest("7");
        request.getAnchors().add(new FeedExposureRequest.Info(1, 205, "7"));
        // The exposure request is sent directly, and its anchor id 205 reaches the server
        // unchanged.
        model.sendFeedExposure(request);
        await(() -> server.exposures().size() == 1);
        assertEquals(205, server.exposures().get(0).getJSONArray("anchors").getJSONObject(0).getLong("anchorId"));
    }
}

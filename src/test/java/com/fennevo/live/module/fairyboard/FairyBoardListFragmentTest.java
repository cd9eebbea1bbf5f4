package com.fennevo.live.module.fairyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.SdkTestSupport.await;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.fennevo.live.R;
import com.fennevo.live.data.source.http.ApiClient;
import com.fennevo.live.data.source.http.response.FairyBoardResponseData.FairyBoardResponse;
import com.fennevo.live.module.common.CommonContainerActivity;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import standin.ApiServer;
import standin.CdnServer;
import unnamed.EventBus;
import unnamed.VideoPreloadManager;

@RunWith(RobolectricTestRunner.class)
public class FairyBoardListFragmentTest {

    private ApiServer server;
    private CdnServer cdn;
    /**
     * The first twenty anchors as the screen would receive them, with only uid and video URL,
     * matching the server's page 1.
     */
    private final ArrayList<FairyBoardResponse> firstPage = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new ApiServer();
        cdn = new CdnServer();
        ApiClient.setBaseUrl(server.url());
        for (int i = 1; i <= 25; i++) {
            String video = cdn.put("f" + i + ".mp4", 3000);
            server.addFairyBoard(i, "anchor" + i, "en", "US", true, video);
            if (i <= 20) {
                firstPage.add(new Gson().fromJson("{\"uid\":" + i + ",\"videoUrl\":\"" + video + "\"}", FairyBoardResponse.class));
            }
        }
    }

    @After
    public void tearDown() {
        server.stop();
        cdn.stop();
    }

    private FragmentActivity open(ArrayList<FairyBoardResponse> list, FairyBoardPage page) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonContainerActivity.class)
                .putExtra("fragment", FairyBoardListFragment.class.getName())
                .putExtra("bundle", FairyBoardListFragment.getOpenBundle(list, page));
        return Robolectric.buildActivity(CommonContainerActivity.class, intent).setup().get();
    }

    @Test
    public void swipingPreloadsTheNextVideoAndLoadsMoreNearTheEnd() {
        // The last argument sets the starting item, as the pager opening at 15 confirms.
        FragmentActivity activity = open(firstPage, new FairyBoardPage("hot", null, "VIDEO", 2, true, 15));
        ViewPager2 pager = activity.findViewById(R.id.fairy_board_video_pager);
        assertEquals(15, pager.getCurrentItem());

        pager.setCurrentItem(16, false);
        String next = firstPage.get(17).getVideoUrl();
        // getPlayUrl returns the source URL until the whole file is cached and another address
        // after that, so the wait ends once the video at index 17 is preloaded.
        await(() -> !VideoPreloadManager.getInstance().getPlayUrl(next).equals(next)); // cached whole
        assertEquals(1, cdn.requests("f18.mp4"));
        // f17 belongs to the current item at index 16 and is not fetched from the CDN at this
        // point.
        assertEquals(0, cdn.requests("f17.mp4"));

        // With twenty items the last three are indices 17 to 19, so moving to 18 triggers the page
        // 2 load that adds anchors 21 to 25.
        pager.setCurrentItem(18, false); // within the last three: page 2
        await(() -> pager.getAdapter().getItemCount() == 25);
        pager.setCurrentItem(17, false); // back: the one before is preloaded
        // f20 is index 19, preloaded as the item after 18; f17 is index 16, the item before 17.
        await(() -> cdn.requests("f20.mp4") == 1 && cdn.requests("f17.mp4") == 1);
    }

    @Test
    public void removalsOnTheBusEmptyTheListAndCloseIt() {
        ArrayList<FairyBoardResponse> two = new ArrayList<>(firstPage.subList(0, 2));
        FragmentActivity activity = open(two, null);
        ViewPager2 pager = activity.findViewById(R.id.fairy_board_video_pager);
        pager.setCurrentItem(1, false); // no page state: nothing more is asked
        assertEquals(2, pager.getAdapter().getItemCount());

        EventBus.getDefault().send(firstPage.get(0), FairyBoardResponse.class);
        assertEquals(1, pager.getAdapter().getItemCount());
        EventBus.getDefault().send(firstPage.get(1), FairyBoardResponse.class);
        assertTrue(activity.isFinishing());
    }
}

package com.fennevo.live.module.fairyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static unnamed.SdkTestSupport.await;

import com.fennevo.live.app.AppViewModelFactory;
import com.fennevo.live.data.source.http.ApiClient;
import com.fennevo.live.data.source.http.response.FairyBoardResponseData.FairyBoardResponse;
import com.fennevo.live.data.source.http.response.UserConfigResponse;
import com.fennevo.live.data.source.local.LocalDataSourceImpl;
import com.google.gson.Gson;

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
public class FairyBoardChildViewModelTest {

    private ApiServer server;
    private final List<ArrayList<FairyBoardResponse>> pages = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new ApiServer();
        ApiClient.setBaseUrl(server.url());
        for (int i = 1; i <= 25; i++) {
            server.addFairyBoard(i, "en" + i, "en", i % 2 == 0 ? "US" : "GB", i <= 3, i <= 22 ? "http://127.0.0.1/f" + i + ".mp4" : null);
        }
        server.addFairyBoard(90, "ar", "ar", "EG", true, null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Saves a user config with the given fairyBoardStyle before the model is created, then sets
     * language and region and runs onCreate and onResume, after which the tests wait for the first
     * fetch. Every model opened in a test posts into the same pages list.
     */
    private FairyBoardChildViewModel open(int style, String language, String region) {
        LocalDataSourceImpl.getInstance().saveUserConfig(new Gson().fromJson("{\"fairyBoardStyle\":" + style + "}", UserConfigResponse.class));
        FairyBoardChildViewModel model = AppViewModelFactory.getInstance(RuntimeEnvironment.getApplication()).create(FairyBoardChildViewModel.class);
        model.setLanguage(language, region);
        model.fairyBoardResponses.observeForever(pages::add);
        model.onCreate();
        model.onResume();
        return model;
    }

    @Test
    public void languageTabPagesItsVideoAnchors() {
        FairyBoardChildViewModel model = open(1, "en", null);
        await(() -> Integer.valueOf(2).equals(model.loadState.getValue()));
        assertNull(pages.get(0));
        assertEquals(20, pages.get(1).size());
        assertEquals("en1", pages.get(1).get(0).getUsername());
        assertTrue(model.hasMoreRequest());
        assertEquals(2, model.getCurrentPage());

        model.loadMore();
        await(() -> Integer.valueOf(2).equals(model.loadState.getValue()));
        // Style 1 skips uids 23 to 25, which have no video, so page 2 holds only 21 and 22 and
        // paging ends.
        assertEquals(2, pages.get(2).size()); // anchors 21 and 22 have videos
        assertEquals(Integer.valueOf(0), model.hasMoreEvent.getValue());
        assertFalse(model.hasMoreRequest());
    }

    @Test
    public void hotTabIgnoresTheRegionAndAnEmptyOrFailedFetchEndsIn4Or3() {
        FairyBoardChildViewModel hot = open(0, "hot", "EG");
        await(() -> Integer.valueOf(2).equals(hot.loadState.getValue()));
        // Index 1 is used because the list-reset null arrives first, at index 0.
        assertEquals(4, pages.get(1).size()); // avatars: 1, 2, 3 and 90

        FairyBoardChildViewModel empty = open(0, "fr", null);
        await(() -> Integer.valueOf(4).equals(empty.loadState.getValue()));

        FairyBoardChildViewModel region = open(0, "en", "US");
        await(() -> Integer.valueOf(2).equals(region.loadState.getValue()));
        // The last index is read because the earlier models posted into the same list. The uids 2,
        // 4 and so on up to 24 are the twelve US anchors, and 24 is included even though it has no
        // video.
        assertEquals(12, pages.get(pages.size() - 1).size()); // even uids are US

        server.stop();
        region.fetch();
        await(() -> Integer.valueOf(3).equals(region.loadState.getValue()));
    }
}

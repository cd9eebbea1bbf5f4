package com.fennevo.live.module.moments.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.SdkTestSupport.await;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import com.fennevo.live.app.AppViewModelFactory;
import com.fennevo.live.data.source.http.ApiClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;


import standin.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class TagsViewModelTest {

    private ApiServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = new ApiServer();
        ApiClient.setBaseUrl(server.url());
        for (int i = 1; i <= 12; i++) {
            server.addTag("tag" + i);
        }
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void tagsLoadTenAPageUntilAnEmptyPageEndsPaging() throws Exception {
        TagsViewModel model = AppViewModelFactory.getInstance(app).create(TagsViewModel.class);

        model.refreshData();
        await(() -> model.getList().size() == 10);
        assertEquals("tag1", model.getList().get(0).getName());

        model.loadMore();
        await(() -> model.getList().size() == 12);
        assertEquals(Boolean.TRUE, model.loadMoreFinished.getValue());

        model.loadMore();
        await(() -> Boolean.FALSE.equals(model.loadMoreFinished.getValue()));
        model.loadMore(); // paging has ended: nothing more is asked
        ShadowLooper.idleMainLooper();
        assertEquals(12, model.getList().size());

        // a refresh starts over from page 1
        model.refreshData();
        await(() -> Boolean.TRUE.equals(model.refreshFinished.getValue()));
        assertEquals(10, model.getList().size());
    }

    @Test
    public void offlineRefreshShowsTheNetworkErrorAndAFailedPageStopsTheSpinners() throws Exception {
        TagsViewModel model = AppViewModelFactory.getInstance(app).create(TagsViewModel.class);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        model.refreshData();
        ShadowLooper.idleMainLooper();
        assertEquals(Boolean.TRUE, model.showNetWorkErrViewEvent.getValue());
        assertTrue(model.getList().isEmpty());

        server.stop();
        model.loadMore();
        await(() -> Boolean.TRUE.equals(model.refreshFinished.getValue()));
        assertEquals(Boolean.TRUE, model.loadMoreFinished.getValue());
        assertFalse(model.getList().size() > 0);
    }
}

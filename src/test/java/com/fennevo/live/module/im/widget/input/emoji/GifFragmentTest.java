package com.fennevo.live.module.im.widget.input.emoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.SdkTestSupport.await;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fennevo.live.R;
import com.fennevo.live.data.source.http.ApiClient;
import com.fennevo.live.module.im.widget.input.gif.GifBean;
import com.fennevo.live.module.im.widget.liveinput.emoji.Emojicon;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.ApiServer;
import unnamed.EmojiItemCallback;

@RunWith(RobolectricTestRunner.class)
public class GifFragmentTest {

    private ApiServer server;
    private final List<String> clicks = new ArrayList<>();
    private View root;
    private GifAdapter adapter;

    @Before
    public void setUp() throws Exception {
        server = new ApiServer();
        ApiClient.setBaseUrl(server.url());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void addGifs(int from, int to) throws Exception {
        for (int i = from; i < to; i++) {
            server.addGif(server.url() + "g" + i + ".gif", 200, 100);
        }
    }

    private void start() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GifFragment fragment = GifFragment.newInstance(new EmojiItemCallback() {
            @Override
            public void onEmojiClick(View view, String action, Emojicon item, int position) {
            }

            @Override
            public void onGifClick(View view, String action, GifBean item, int position) {
                clicks.add(action + " " + item.getUrl().replace(server.url(), "") + " " + position);
            }
        });
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        root = fragment.getView();
        adapter = (GifAdapter) ((RecyclerView) root.findViewById(R.id.recycler_emoji)).getAdapter();
    }

    private List<String> urls() {
        List<String> urls = new ArrayList<>();
        for (GifBean gif : adapter.getData()) {
            urls.add(gif.getUrl().replace(server.url(), ""));
        }
        return urls;
    }

    @Test
    public void firstPageThenLoadMoreAppendsUntilAnEmptyPageEndsIt() throws Exception {
        addGifs(0, 35);
        start();
        RecyclerView grid = root.findViewById(R.id.recycler_emoji);
        // the first page's last rows are on screen, so load-more fetches the next page at once
        await(() -> adapter.getData().size() == 35);
        grid.scrollToPosition(adapter.getItemCount() - 1);
        await(() -> !adapter.getLoadMoreModule().isEnableLoadMore());
        // 30 a page: the first page, the 5 left appended by load-more, then an empty page ended it
        assertEquals(35, adapter.getData().size());
        assertEquals("g0.gif", urls().get(0));
        assertEquals("g34.gif", urls().get(34));
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.progress_bar).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.state_view).getVisibility());
    }

    @Test
    public void emptyFirstPageShowsTheEmptyState() throws Exception {
        start();
        await(() -> root.findViewById(R.id.state_empty) != null);
        assertEquals(View.VISIBLE, root.findViewById(R.id.state_view).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.recycler_emoji).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.progress_bar).getVisibility());
    }

    @Test
    public void failedFirstPageShowsRetryAndRetryReloads() throws Exception {
        server.setGifBackendDown(true);
        start();
        await(() -> root.findViewById(R.id.state_retry) != null);
        assertEquals(View.GONE, root.findViewById(R.id.recycler_emoji).getVisibility());
        assertTrue(adapter.getData().isEmpty());

        server.setGifBackendDown(false);
        addGifs(0, 2);
        root.findViewById(R.id.state_retry).performClick();
        assertEquals(View.GONE, root.findViewById(R.id.state_view).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.progress_bar).getVisibility());
        await(() -> adapter.getData().size() == 2);
        assertEquals(View.VISIBLE, root.findViewById(R.id.recycler_emoji).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.progress_bar).getVisibility());
    }

    @Test
    public void cellsFollowTheAspectRatioAndTapReportsTheGif() throws Exception {
        server.addGif(server.url() + "wide.gif", 200, 100);
        server.addGif(server.url() + "nosize.gif", 0, 0);
        start();
        RecyclerView grid = root.findViewById(R.id.recycler_emoji);
        await(() -> grid.getLayoutManager().findViewByPosition(1) != null);
        ViewGroup.LayoutParams wide = grid.getLayoutManager().findViewByPosition(0).findViewById(R.id.gif_container).getLayoutParams();
        ViewGroup.LayoutParams square = grid.getLayoutManager().findViewByPosition(1).findViewById(R.id.gif_container).getLayoutParams();
        assertTrue(wide.width > 0);
        assertEquals(wide.width / 2, wide.height);
        // a GIF without its size gets a square cell
        assertEquals(square.width, square.height);

        grid.getLayoutManager().findViewByPosition(1).findViewById(R.id.gif_image).performClick();
        assertEquals(List.of("ACTION_CLICK_GIF nosize.gif 1"), clicks);
    }
}

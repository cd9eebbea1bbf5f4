/*
 * Robolectric tests drive the GIF tab of the chat page's emoji panel against the page's local API
 * server, whose GIF list and failure switch each test sets before or during the run. The ChatPage
 * rule supplies the page and its server; setUp keeps the server so addGifs can seed entries, and
 * start must run after seeding because it opens the page, switches to the GIF tab and only then
 * reads the fragment's root view and adapter. Loading is asynchronous, so tests wait with await on
 * adapter data or view state before checking paging, failure and empty states, cell sizes and
 * sending a GIF into the chat.
 */
package com.fennevo.live.module.im.widget.input.emoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.SdkTestSupport.await;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.android.im.model.newmsg.IMMessage;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.android.im.model.newmsg.MsgPictureEntity;
import com.fennevo.live.R;
import com.fennevo.live.module.im.chat.ChatPage;
import com.fennevo.live.module.im.widget.input.gif.GifBean;
import com.fennevo.live.module.im.widget.message.MessageAdapter;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import standin.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class GifFragmentTest {

    @Rule
    public final ChatPage page = new ChatPage();
    /**
     * The rule's own server: addGif and setGifBackendDown on it change what the fragment's later
     * requests get.
     */
    private ApiServer server;
    /**
     * Set only by start(), so root and adapter are null until a test calls it.
     */
    private View root;
    private GifAdapter adapter;

    @Before
    public void setUp() {
        server = page.server;
    }

    /**
     * Adds GIFs g<from>.gif up to g<to-1>.gif (end exclusive), each 200 wide and 100 tall;
     * addGifs(0, 35) gives g0.gif to g34.gif, whose numbered names let the tests check order.
     */
    private void addGifs(int from, int to) throws Exception {
        for (int i = from; i < to; i++) {
            server.addGif(server.url() + "g" + i + ".gif", 200, 100);
        }
    }

    /** The GIF tab of the chat page's emoji panel. */
    private void start() {
        // The emoji button has to be clicked before the GIF tab inside the panel can be found and
        // clicked.
        page.open().requireView().findViewById(R.id.iv_emoji).performClick();
        page.input.findViewById(R.id.tab_gif).performClick();
        // Runs the posted main-thread work so the GIF page fragment exists with a view before it
        // is looked up.
        ShadowLooper.idleMainLooper();
        root = page.chat.getChildFragmentManager().findFragmentById(R.id.emoji_gif_page).requireView();
        adapter = (GifAdapter) ((RecyclerView) root.findViewById(R.id.recycler_emoji)).getAdapter();
    }

    /**
     * Strips the server's base URL, so assertions compare bare names such as "g0.gif".
     */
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
        // scrolled to the first page's last rows, load-more fetches the next page
        await(() -> adapter.getData().size() >= 30);
        // The first page must be in before this scroll; scrolling to the last item is what asks
        // load-more for the next page.
        grid.scrollToPosition(adapter.getItemCount() - 1);
        await(() -> adapter.getData().size() == 35);
        // With all 35 in, this second scroll asks for a page past the end, which comes back empty
        // and turns load-more off.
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
    public void aFailedNextPageShowsTheFooterFailureAndItsTapLoadsAgain() throws Exception {
        addGifs(0, 35);
        start();
        await(() -> adapter.getData().size() == 30);
        // Switched off only after the first page loaded, so the failure hits the next-page request
        // and not the first one.
        server.setGifBackendDown(true);
        ((RecyclerView) root.findViewById(R.id.recycler_emoji)).scrollToPosition(adapter.getItemCount() - 1);
        await(() -> adapter.getLoadMoreModule().getLoadMoreStatus() == LoadMoreStatus.Fail);
        server.setGifBackendDown(false);
        adapter.getLoadMoreModule().loadMoreToLoading(); // the footer's tap
        await(() -> adapter.getData().size() == 35);
    }

    @Test
    public void emptyFirstPageShowsTheEmptyState() throws Exception {
        // No GIFs were seeded, so the first page comes back empty.
        start();
        // The empty state view appears only once loading ends, so findViewById returns null until
        // then.
        await(() -> root.findViewById(R.id.state_empty) != null);
        assertEquals(View.VISIBLE, root.findViewById(R.id.state_view).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.recycler_emoji).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.progress_bar).getVisibility());
    }

    @Test
    public void failedFirstPageShowsRetryAndRetryReloads() throws Exception {
        // Down before start, so the very first page request fails.
        server.setGifBackendDown(true);
        start();
        await(() -> root.findViewById(R.id.state_retry) != null);
        assertEquals(View.GONE, root.findViewById(R.id.recycler_emoji).getVisibility());
        assertTrue(adapter.getData().isEmpty());

        server.setGifBackendDown(false);
        // Seeded before the retry tap, so the reload returns exactly these 2.
        addGifs(0, 2);
        root.findViewById(R.id.state_retry).performClick();
        // Checked right after the tap with no wait: the retry shows the spinner and hides the
        // state view at once.
        assertEquals(View.GONE, root.findViewById(R.id.state_view).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.progress_bar).getVisibility());
        await(() -> adapter.getData().size() == 2);
        assertEquals(View.VISIBLE, root.findViewById(R.id.recycler_emoji).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.progress_bar).getVisibility());
    }

    @Test
    public void cellsFollowTheAspectRatioAndTapSendsTheGif() throws Exception {
        // 200 by 100 gives a cell half as tall as it is wide; the 0 by 0 entry has no size.
        server.addGif(server.url() + "wide.gif", 200, 100);
        server.addGif(server.url() + "nosize.gif", 0, 0);
        start();
        RecyclerView grid = root.findViewById(R.id.recycler_emoji);
        await(() -> grid.getLayoutManager().findViewByPosition(1) != null);
        ViewGroup.LayoutParams wide = grid.getLayoutManager().findViewByPosition(0).findViewById(R.id.gif_container).getLayoutParams();
        ViewGroup.LayoutParams square = grid.getLayoutManager().findViewByPosition(1).findViewById(R.id.gif_container).getLayoutParams();
        assertTrue(wide.width > 0);
        // Height follows the 2:1 ratio by integer division, e.g. a width of 301 gives a height of
        // 150.
        assertEquals(wide.width / 2, wide.height);
        // a GIF without its size gets a square cell
        assertEquals(square.width, square.height);

        // Position 1 is nosize.gif; the sent message is then read from the chat's own message
        // list, which fills asynchronously.
        grid.getLayoutManager().findViewByPosition(1).findViewById(R.id.gif_image).performClick();
        List<IMMessage> sent = ((MessageAdapter) ((RecyclerView) page.chat.requireView().findViewById(R.id.rv_chat_messages)).getAdapter()).getMessageList();
        await(() -> sent.size() == 1);
        MsgPictureEntity gif = (MsgPictureEntity) sent.get(0).extensionData;
        assertEquals(server.url() + "nosize.gif", gif.url);
        assertEquals(MsgPictureEntity.PicType.GIF, gif.picType);
    }
}

/*
 * Shows trending GIFs in a three-column staggered grid and reports GIF taps to the callback set
 * through newInstance. The first page is requested when the view is built. A progress bar shows
 * while it loads, an empty result shows the state view's empty screen, and a failure shows a retry
 * screen that asks again. Later pages come through the adapter's load-more module as the list
 * nears its end; each non-empty page is appended, and an empty page ends loading. Repository
 * results are handed to the UI thread before views or adapter data are touched.
 */
package com.fennevo.live.module.im.widget.input.emoji;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.common.architecture.ui.widget.statelayout.StateView;
import com.fennevo.live.R;
import com.fennevo.live.module.im.widget.input.gif.GifBean;
import com.fennevo.live.module.im.widget.input.gif.GifRepository;
import com.fennevo.live.module.im.widget.liveinput.emoji.Emojicon;

import java.util.List;

import unnamed.BackgroundExecutor;
import unnamed.EmojiItemCallback;

public class GifFragment extends Fragment {

    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private StateView stateView;
    private BaseLoadMoreModule loadMoreModule;

    private EmojiItemCallback emojiCallback;

    private GifAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.input_emoji_fragment_gif, container, false);
        recyclerView = view.findViewById(R.id.recycler_emoji);
        progressBar = view.findViewById(R.id.progress_bar);
        stateView = view.findViewById(R.id.state_view);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        // No gap handling, so cells are not shifted between columns after layout.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new GifAdapter(getContext());
        loadMoreModule = adapter.getLoadMoreModule();
        if (loadMoreModule != null) {
            // Load-more starts on its own within ten items of the end, and also when the first
            // page does not fill the screen.
            loadMoreModule.setOnLoadMoreListener(this::getNextTrendingGifs);
            loadMoreModule.setAutoLoadMore(true);
            loadMoreModule.setEnableLoadMore(true);
            loadMoreModule.setEnableLoadMoreIfNotFullPage(true);
            loadMoreModule.setPreLoadNumber(10);
        }

        adapter.setItemClickCallback(new EmojiItemCallback() {
            @Override
            public void onEmojiClick(View view, String action, Emojicon item, int position) {

            }

            @Override
            public void onGifClick(View view, String action, GifBean item, int position) {
                // Forwards only ACTION_CLICK_GIF taps, and only when a callback was set; emoji
                // taps are ignored here.
                if ("ACTION_CLICK_GIF".equals(action) && emojiCallback != null) {
                    emojiCallback.onGifClick(view, action, item, position);
                }
            }
        });
        // Without an item animator, appended pages and rebinds do not animate cell changes.
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(adapter);
        getTrendingGifs();
        return view;
    }

    private void getNextTrendingGifs() {
        GifRepository.getNextTrendingGifs(new GifRepository.GifCallback() {
            @Override
            public void loadSuccess(List<GifBean> list) {
                BackgroundExecutor.runOnUIThread(() -> {
                    // Ends the footer's loading state before deciding whether more pages exist.
                    if (loadMoreModule != null) {
                        loadMoreModule.loadMoreComplete();
                    }
                    if (list.size() > 0) {
                        stateView.showContent();
                        adapter.addData(list);
                    } else {
                        if (loadMoreModule != null) {
                            loadMoreModule.setAutoLoadMore(false);
                            loadMoreModule.setEnableLoadMore(false);
                            loadMoreModule.loadMoreEnd();
                        }
                    }

                });
            }

            @Override
            public void loadFail() {
                // The footer shows the failure; tapping it asks for the page again.
                BackgroundExecutor.runOnUIThread(() -> {
                    if (loadMoreModule != null) {
                        loadMoreModule.loadMoreFail();
                    }
                });
            }
        });
    }

    private void getTrendingGifs() {
        progressBar.setVisibility(View.VISIBLE);
        GifRepository.getTrendingGifs(new GifRepository.GifCallback() {
            @Override
            public void loadSuccess(List<GifBean> list) {
                BackgroundExecutor.runOnUIThread(() -> {
                    progressBar.setVisibility(View.GONE);
                    if (list.size() > 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        stateView.showContent();
                        // Replaces the whole list, dropping anything a previous load had added.
                        adapter.setNewData(list);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        stateView.showEmpty();
                    }
                    // Re-enables load-more, which an earlier empty page may have turned off; this
                    // runs for an empty first page too.
                    if (loadMoreModule != null) {
                        loadMoreModule.setAutoLoadMore(true);
                        loadMoreModule.setEnableLoadMore(true);
                    }
                });
            }

            @Override
            public void loadFail() {
                BackgroundExecutor.runOnUIThread(() -> {
                    progressBar.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                    stateView.showRetry();
                    // The retry listener is set again on each failure; a tap shows content and
                    // runs the whole first load again, including the progress bar.
                    stateView.setOnRetryClickListener(() -> {
                        stateView.showContent();
                        getTrendingGifs();
                    });
                });
            }
        });
    }

    public void setEmojiCallback(EmojiItemCallback emojiCallback) {
        this.emojiCallback = emojiCallback;
    }

    /**
     * The callback is set on the instance and may be null; it is checked before each forward.
     */
    public static GifFragment newInstance(EmojiItemCallback callback) {
        GifFragment gifFragment = new GifFragment();
        gifFragment.setEmojiCallback(callback);
        return gifFragment;
    }


}

package com.fennevo.live.module.im.widget.input;

import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.fennevo.live.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.GiftBaseAdapter;

/**
 * One page of the gift panel (gift list or shop): a title and the items in pages of
 * getPageSize() (two rows each) that swipe sideways. Items come from the load task that the
 * subclass makes; loadData loads once, reloadData loads again and keeps the page shown.
 */
public abstract class BaseGiftViewHolder<T> extends RecyclerView.ViewHolder {
    public int from;
    public int spanCount;
    public String label;
    public TextView titleView;
    public final boolean hasBlurBg;
    public final ViewPager2 pager;
    public final List<List<T>> pages = new ArrayList<>();
    public AsyncTask<Void, List<T>, List<T>> loadTask;
    public boolean loaded;

    public BaseGiftViewHolder(@NonNull View itemView, boolean hasBlurBg) {
        super(itemView);
        this.hasBlurBg = hasBlurBg;
        titleView = itemView.findViewById(R.id.gift_page_title);
        pager = itemView.findViewById(R.id.gift_pages);
        pager.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                RecyclerView page = new RecyclerView(parent.getContext());
                page.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                page.setLayoutManager(new GridLayoutManager(parent.getContext(), Math.max(1, getPageSize() / 2)));
                return new RecyclerView.ViewHolder(page) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                GiftBaseAdapter adapter = createPage(pages.get(position), position);
                adapter.refresh(pages.get(position));
                ((RecyclerView) holder.itemView).setAdapter(adapter);
            }

            @Override
            public int getItemCount() {
                return pages.size();
            }
        });
    }

    public abstract int getPageSize();

    /** The adapter of page n, showing the items of that page. */
    public abstract GiftBaseAdapter createPage(List<T> list, int n);

    public abstract AsyncTask<Void, List<T>, List<T>> createLoadTask(boolean refresh);

    public abstract void onDataLoaded(List<T> list);

    public void setFrom(int from) {
        this.from = from;
    }

    /** Loads the items unless they are loaded or loading. */
    public void loadData() {
        if (loaded || isLoading()) {
            return;
        }
        load(false);
    }

    /** Loads the items again (after a purchase or a change), keeping the page shown. */
    public void reloadData() {
        if (isLoading()) {
            loadTask.cancel(true);
        }
        load(true);
    }

    private boolean isLoading() {
        return loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED && !loadTask.isCancelled();
    }

    private void load(boolean refresh) {
        loadTask = createLoadTask(refresh);
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /** The load task's result: null when the items could not be had. */
    public void onLoaded(List<T> list, boolean refresh) {
        if (list == null) {
            return;
        }
        loaded = true;
        pages.clear();
        for (int i = 0; i < list.size(); i += getPageSize()) {
            pages.add(new ArrayList<>(list.subList(i, Math.min(list.size(), i + getPageSize()))));
        }
        int shown = pager.getCurrentItem();
        pager.getAdapter().notifyDataSetChanged();
        pager.setCurrentItem(refresh ? Math.min(shown, Math.max(0, pages.size() - 1)) : 0, false);
        onDataLoaded(list);
    }

    public void onDestroy() {
        if (loadTask != null) {
            loadTask.cancel(true);
        }
    }
}

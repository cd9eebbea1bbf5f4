/*
 * The gift-list page of the gift panel. It loads gifts on a worker thread, keeps those matching
 * kind, and hands them to BaseGiftViewHolder.onLoaded, which splits them into pages of eight. Each
 * page gets an OutGiftAdapter whose click wrapper optionally pops the cell and turns its
 * page-local position into an index over the whole list before calling the listener.
 */
package com.fennevo.live.module.im.widget.input;

import android.os.AsyncTask;
import android.view.View;

import androidx.annotation.NonNull;

import com.fennevo.live.R;
import com.fennevo.live.data.source.http.response.CommodityResponse;

import java.util.ArrayList;
import java.util.List;

import unnamed.GiftBaseAdapter;
import unnamed.GiftItemListener;
import unnamed.GiftLoadTask;

/**
 * The gift list page: the gifts on sale of one kind (0: all), eight a page. A tapped gift goes to
 * the listener; with autoAnimGiftCountdown on, the tapped cell also pops.
 */
public class GiftListViewHolder extends BaseGiftViewHolder<CommodityResponse.Data> {
    public final GiftItemListener listener;
    public final int kind;
    public boolean autoAnimGiftCountdown;
    public long uid;

    public GiftListViewHolder(@NonNull View view, boolean fullscreen, GiftItemListener listener, int from, int kind,
                              boolean autoAnimGiftCountdown) {
        super(view, fullscreen);
        this.listener = listener;
        this.from = from;
        this.kind = kind;
        this.autoAnimGiftCountdown = autoAnimGiftCountdown;
        titleView.setText(R.string.gift_page_title_gifts);
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setAutoAnimGiftCountdown(boolean autoAnim) {
        this.autoAnimGiftCountdown = autoAnim;
    }

    @Override
    public int getPageSize() {
        return 8;
    }

    @Override
    public GiftBaseAdapter createPage(List<CommodityResponse.Data> list, int n) {
        // The popup flag is the inverse of hasBlurBg, which holds the fullscreen argument, so
        // white text is used when the panel is not fullscreen.
        OutGiftAdapter adapter = new OutGiftAdapter(itemView.getContext(), !hasBlurBg, from, listener);
        // This wrapper replaces the listener given to the constructor, so it is what runs on a
        // tap. The lambda's from is the adapter's mode, which was this.from when the page was
        // made.
        adapter.setItemClickCallback((view, position, action, data, from) -> {
            if (autoAnimGiftCountdown) {
                view.animate().scaleX(1.2f).scaleY(1.2f).setDuration(150)
                        .withEndAction(() -> view.animate().scaleX(1f).scaleY(1f).setDuration(150).start()).start();
            }
            // Converts to an index over the whole list: on page 2, cell 3 gives 2 * 8 + 3 = 19.
            listener.onItemClickCallback(view, n * getPageSize() + position, action, data, from);
        });
        return adapter;
    }

    @Override
    public AsyncTask<Void, List<CommodityResponse.Data>, List<CommodityResponse.Data>> createLoadTask(boolean refresh) {
        return new AsyncTask<Void, List<CommodityResponse.Data>, List<CommodityResponse.Data>>() {
            @Override
            protected List<CommodityResponse.Data> doInBackground(Void... voids) {
                List<CommodityResponse.Data> gifts = GiftLoadTask.loadGifts();
                // A null list is passed through, and onLoaded ignores null, leaving the current
                // pages in place. Kind 0 skips the filter.
                if (gifts == null || kind == 0) {
                    return gifts;
                }
                List<CommodityResponse.Data> ofKind = new ArrayList<>();
                for (CommodityResponse.Data gift : gifts) {
                    if (gift.getKind() == kind) {
                        ofKind.add(gift);
                    }
                }
                return ofKind;
            }

            @Override
            protected void onPostExecute(List<CommodityResponse.Data> gifts) {
                // Runs on the main thread, where onLoaded may touch the pager.
                onLoaded(gifts, refresh);
            }
        };
    }

    @Override
    public void onDataLoaded(List<CommodityResponse.Data> list) {
    }
}

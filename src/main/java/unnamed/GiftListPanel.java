/*
 * Shows up to six gift items in a six-column grid and decides when the panel or its fallback views
 * appear. The constructor wires an adapter whose taps come back here and starts a background load
 * at once; refreshGifts then marks data loaded and shows or hides the panel. Showing needs both
 * outGiftVisible, set from outside, and dataLoaded, set only by a non-empty refresh.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fennevo.live.data.source.http.response.CommodityResponse;
import com.fennevo.live.module.im.widget.input.OutGiftAdapter;

import java.util.List;

public class GiftListPanel implements GiftItemListener {

    public ViewGroup container;

    public RecyclerView recyclerView;

    public int adapterMode;

    public OutGiftAdapter adapter;

    public GiftActionCallback giftCallback;

    public View emptyView;

    public View placeholderView;

    /**
     * 礼物余额
     */
    public int giftBalance;

    /**
     * 是否要显示 (初始 为不显示)
     */
    public boolean outGiftVisible;

    /**
     * 数据是否 已经加载
     */
    public boolean dataLoaded;

    public GiftLoadTask loadTask;

    public GiftListPanel(ViewGroup container, RecyclerView recyclerView, boolean popup) {
        this(container, recyclerView, popup, 0, null, null);
    }

    public GiftListPanel(ViewGroup container, RecyclerView recyclerView, boolean popup, int mode, View emptyView, View placeholder) {

        this.container = container;
        this.recyclerView = recyclerView;
        this.emptyView = emptyView;
        this.placeholderView = placeholder;
        this.adapterMode = mode;
        // The panel is passed to the adapter and set as its click callback, so item taps arrive in
        // onItemClickCallback.
        this.adapter = new OutGiftAdapter(recyclerView.getContext(), popup, mode, this);
        this.adapter.setItemClickCallback(this);

        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 6));
        recyclerView.setAdapter(adapter);

        loadGifts();
    }

    public void setGiftCallback(GiftActionCallback giftCallback) {
        this.giftCallback = giftCallback;
    }

    public void setOutGiftVisible(boolean visible) {
        this.outGiftVisible = visible;
    }

    public void show() {
        // Both guards must pass; setOutGiftVisible(true) alone shows nothing, and a refresh that
        // lands before the flag is set leaves the panel hidden until show is called again.
        if (!outGiftVisible) return;
        if (!dataLoaded) return;

        this.container.setVisibility(View.VISIBLE);
        this.recyclerView.setVisibility(View.VISIBLE);
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }

        if (placeholderView != null) {
            placeholderView.setVisibility(View.GONE);
        }
    }

    public void hide() {
        this.container.setVisibility(View.GONE);
        this.recyclerView.setVisibility(View.GONE);
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
        }

        if (placeholderView != null) {
            placeholderView.setVisibility(View.VISIBLE);
        }
    }

    public void refreshGifts(List<CommodityResponse.Data> gifts) {
        if (CheckUtil.notEmptyCollection(gifts)) {
            dataLoaded = true;
            // At most six items reach the adapter, one row of the grid: 10 gifts give subList(0,
            // 6), 4 gifts give subList(0, 4).
            this.adapter.refresh(gifts.subList(0, Math.min(gifts.size(), 6)));
            show();
        } else {
            // Hiding leaves dataLoaded as it was.
            hide();
        }
    }

    public void loadGifts() {
        // dataLoaded is never reset, so once a refresh succeeds, later calls only redraw the
        // current items instead of starting another task.
        if (dataLoaded || isDataLoading()) {
            if (adapter != null) adapter.notifyDataSetChanged();
            return;
        }

        loadTask = new GiftLoadTask(this);
        // Runs on the shared thread pool rather than the serial default executor.
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void onDestroy() {
        if (loadTask != null) {
            loadTask.cancel(true);
        }
    }

    private boolean isDataLoading() {
        // A task that is PENDING or RUNNING counts as loading.
        return loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED;
    }

    public void setGiftBalance(int balance) {
        this.giftBalance = balance;
    }

    /**
     * 选中一件礼物
     *
     * @param itemView 选中的view
     * @param position item 位置
     * @param data     item数据
     */
    @Override
    public void onItemClickCallback(View itemView, int position, String action, CommodityResponse.Data data,
                                    int consume_type) {
        if ("ACTION_CLICK_ITEM".equals(action)) {
            if (giftCallback != null) {
                giftCallback.onClickGiftItem(position, data, consume_type);
            }
            // The callback is told first in every case; the download needs a balance at least
            // equal to the value, so balance 100 with value 100 downloads and value 101 does not.
            if (giftBalance >= data.getValue()) {
                GiftDownloader.get().downloadGift(data.getAnimation());
            }
        }
    }
}

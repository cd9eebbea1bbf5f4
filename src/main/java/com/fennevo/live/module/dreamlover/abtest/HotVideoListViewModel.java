/*
 * Pages a list of DreamLoverResponse items from the repository's getDreamLover("V1", ...) call,
 * with style 0 on every request. refresh restarts at page 1 and publishes through dreamLoverList,
 * while loadMore requests the current page and publishes through moreDreamLoverList. Both methods
 * share page, hasMore, requesting and loadState. Each sets loadState to its own busy value (4 or
 * 1) before enqueueing, then to 2 when any response arrives or to 3 on onError. page advances only
 * after a response that reports success.
 */
package com.fennevo.live.module.dreamlover.abtest;

import android.app.Application;

import androidx.annotation.NonNull;

import com.common.architecture.http.base.BaseResponse;
import com.common.architecture.http.exception.HttpError;
import com.common.architecture.livedata.SingleLiveEvent;
import com.fennevo.live.data.DataRepository;
import com.fennevo.live.data.source.http.response.DreamLoverResponseData;
import com.fennevo.live.module.common.mvvm.CommonViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import unnamed.ResponseCallback;
import unnamed.AppLog;
import unnamed.HttpCall;

public class HotVideoListViewModel extends CommonViewModel<DataRepository> {
    public static final String TAG = "HotVideoListViewModel";
    /**
     * True from enqueue until onSuccess or onError. It is exposed through isRequest, but loadMore
     * and refresh check loadState instead.
     */
    public boolean requesting;
    /**
     * The next page to request. It starts at 0, so a loadMore before any refresh asks for page 0.
     */
    public int page = 0;
    /**
     * Cleared by loadMore once the server's current page reaches its page count; refresh sets it
     * back to true.
     */
    public boolean hasMore = true;
    /**
     * 1 means a load-more is in flight and 4 a refresh is in flight. 2 is set after any response,
     * success or not, and 3 after onError.
     */
    public SingleLiveEvent<Integer> loadState = new SingleLiveEvent<>();
    /**
     * Receives the first page from refresh; both methods post null to it when the server reports
     * page 1.
     */
    public SingleLiveEvent<ArrayList<DreamLoverResponseData.DreamLoverResponse>> dreamLoverList = new SingleLiveEvent<>();
    /** The pages loadMore adds after the first. */
    public SingleLiveEvent<ArrayList<DreamLoverResponseData.DreamLoverResponse>> moreDreamLoverList = new SingleLiveEvent<>();

    public HotVideoListViewModel(@NonNull Application application) {
        super(application);
    }

    public HotVideoListViewModel(@NonNull Application application, DataRepository model) {
        super(application, model);
    }

    public boolean isRequest() {
        return this.requesting;
    }

    /**
     * Does nothing once hasMore is false or while state is 1 or 4. The page is captured before the
     * request starts.
     */
    public void loadMore() {
        if (this.hasMore) {
            Integer value = this.loadState.getValue();
            // A load-more (state 1) or a refresh (state 4) still in flight blocks this call, so a
            // refresh's page 1 is not asked for twice.
            if (value == null || (value != 1 && value != 4)) {
                final int requestPage = this.page;
                this.loadState.setValue(1);
                this.requesting = true;
                final Map<String, String> map = new HashMap<>();
                map.put("page", String.valueOf(requestPage));
                map.put("style", String.valueOf(0));
                this.mModel.getDreamLover("V1", map).bindUntilDestroy(this).enqueue(new ResponseCallback<BaseResponse<DreamLoverResponseData>>() {
                    @Override
                    public void onStart(HttpCall<BaseResponse<DreamLoverResponseData>> call) {
                        AppLog.i(HotVideoListViewModel.TAG, "loadData,fetch:,onStart");
                    }

                    @Override
                    public void onSuccess(HttpCall<BaseResponse<DreamLoverResponseData>> call, BaseResponse<DreamLoverResponseData> response) {
                        AppLog.i(HotVideoListViewModel.TAG, "loadData,fetch:,onSuccess:" + response.getData());
                        HotVideoListViewModel.this.requesting = false;
                        if (response.isSuccess()) {
                            // An empty or missing list posts nothing, but page still advances and
                            // the paging check below still runs.
                            if (response.getData() != null && response.getData().getList() != null && response.getData().getList().size() > 0) {
                                // When the server reports page 1, a null is posted to
                                // dreamLoverList first, so its observers see a reset before the
                                // items arrive on moreDreamLoverList.
                                if (response.getData().getCurrent() == 1) {
                                    HotVideoListViewModel.this.dreamLoverList.setValue(null);
                                }

                                HotVideoListViewModel.this.moreDreamLoverList.setValue(response.getData().getList());
                            }

                            // Example: a response with current 3 and pages 3 stops further
                            // loadMore calls. A response with no data leaves hasMore unchanged.
                            if (response.getData() != null && response.getData().getCurrent() >= response.getData().getPages()) {
                                HotVideoListViewModel.this.hasMore = false;
                            }

                            // Advances only on success, so after onError the next call asks for
                            // the same page again.
                            HotVideoListViewModel.this.page++;
                        }

                        // Also reached for non-success responses, so busy state 1 is cleared
                        // whenever a response arrives.
                        HotVideoListViewModel.this.loadState.setValue(2);
                    }

                    @Override
                    public void onError(HttpCall<BaseResponse<DreamLoverResponseData>> call, HttpError error) {
                        AppLog.i(HotVideoListViewModel.TAG, "loadData,fetch:,onError:" + error);
                        HotVideoListViewModel.this.loadState.setValue(3);
                        HotVideoListViewModel.this.requesting = false;
                    }
                });
            }
        }
    }

    /**
     * Unlike loadMore, this doesn't check hasMore; it sets it again, so paging restarts.
     */
    public void refresh() {
        Integer value = this.loadState.getValue();
        // A refresh already in flight (state 4) blocks a second one; an in-flight loadMore does
        // not block it.
        if (value == null || value != 4) {
            this.page = 1;
            this.hasMore = true;
            this.loadState.setValue(4);
            this.requesting = true;
            // Always 1 here, since page was reset just above.
            final int requestPage = this.page;
            final Map<String, String> map = new HashMap<>();
            map.put("page", String.valueOf(requestPage));
            map.put("style", String.valueOf(0));
            this.mModel.getDreamLover("V1", map).bindUntilDestroy(this).enqueue(new ResponseCallback<BaseResponse<DreamLoverResponseData>>() {
                @Override
                public void onStart(HttpCall<BaseResponse<DreamLoverResponseData>> call) {
                    AppLog.i(HotVideoListViewModel.TAG, "loadData,fetch:,onStart");
                }

                @Override
                public void onSuccess(HttpCall<BaseResponse<DreamLoverResponseData>> call, BaseResponse<DreamLoverResponseData> response) {
                    AppLog.i(HotVideoListViewModel.TAG, "loadData,fetch:,onSuccess:" + response.getData());
                    HotVideoListViewModel.this.requesting = false;
                    if (response.isSuccess()) {
                        if (response.getData() != null && response.getData().getList() != null && response.getData().getList().size() > 0) {
                            // As in loadMore, null is posted first when the server reports page 1,
                            // but here the list then goes to the same dreamLoverList.
                            if (response.getData().getCurrent() == 1) {
                                HotVideoListViewModel.this.dreamLoverList.setValue(null);
                            }

                            HotVideoListViewModel.this.dreamLoverList.setValue(response.getData().getList());
                        }

                        // After a successful refresh, page becomes 2, so the next loadMore asks
                        // for page 2. hasMore is left true here whatever the page count.
                        HotVideoListViewModel.this.page++;
                    }

                    HotVideoListViewModel.this.loadState.setValue(2);
                }

                @Override
                public void onError(HttpCall<BaseResponse<DreamLoverResponseData>> call, HttpError error) {
                    AppLog.i(HotVideoListViewModel.TAG, "loadData,fetch:,onError:" + error);
                    HotVideoListViewModel.this.loadState.setValue(3);
                    HotVideoListViewModel.this.requesting = false;
                }
            });
        }
    }

}

/*
 * Keeps the paged list of moment tags for the dialog, fetching ten tags per request from the
 * repository. refreshData restarts at page 1 and replaces the list, while loadMore appends the
 * next page. Both share page, noMore and isLoading, so a refresh reopens paging after the last
 * page was reached. Results reach the view through the observable list, the two SingleLiveEvents
 * and the base class's loading, no-data and network-error view events.
 */
package com.fennevo.live.module.moments.dialog;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableArrayList;

import com.common.architecture.http.base.BaseResponse;
import com.common.architecture.http.exception.HttpError;
import com.common.architecture.livedata.SingleLiveEvent;
import com.common.architecture.utils.NetworkUtils;
import com.fennevo.live.data.DataRepository;
import com.fennevo.live.data.source.http.response.MomentsTagsResponse;
import com.fennevo.live.module.common.mvvm.CommonViewModel;

import java.util.List;

import unnamed.HttpCall;
import unnamed.ResponseCallback;

public class TagsViewModel extends CommonViewModel<DataRepository> {
    public ObservableArrayList<MomentsTagsResponse.Tag> list = new ObservableArrayList<>();
    public SingleLiveEvent<Boolean> refreshFinished = new SingleLiveEvent<>();
    public SingleLiveEvent<Boolean> loadMoreFinished = new SingleLiveEvent<>();
    private boolean isLoading;
    /**
     * True until the first refresh succeeds; while true the full-screen loading view is used
     * instead of refreshFinished.
     */
    private boolean firstLoad = true;
    /**
     * Set when a load-more page comes back empty; it blocks loadMore until refreshData clears it.
     */
    private boolean noMore = false;
    /**
     * Next page number to request. It starts at 1 and advances only after a page with at least one
     * tag arrives, so after a successful refresh it is 2.
     */
    private int page = 1;

    public TagsViewModel(@NonNull Application application, DataRepository model) {
        super(application, model);
    }

    public ObservableArrayList<MomentsTagsResponse.Tag> getList() {
        return list;
    }

    public void loadMore() {
        if (isLoading || noMore) {
            return;
        }
        isLoading = true;
        // A refresh that starts meanwhile resets page, so this page's answer is then stale.
        final int requestPage = page;
        mModel.getTags(requestPage, 10).bindUntilDestroy(this)
                .enqueue(new ResponseCallback<BaseResponse<MomentsTagsResponse>>() {
                    @Override
                    public void onStart(HttpCall<BaseResponse<MomentsTagsResponse>> call) {
                    }

                    @Override
                    public void onError(HttpCall<BaseResponse<MomentsTagsResponse>> call, HttpError e) {
                        // A failed page leaves page unchanged, so the next loadMore asks for the
                        // same page again.
                        loadMoreFinished.setValue(true);
                        refreshFinished.setValue(true);
                        isLoading = false;
                    }

                    @Override
                    public void onSuccess(HttpCall<BaseResponse<MomentsTagsResponse>> call, BaseResponse<MomentsTagsResponse> response) {
                        // Example: loadMore asks for page 3, then refreshData sets page to 1 (and
                        // 2 once it succeeds). The page-3 answer no longer matches and is dropped
                        // instead of being appended to the refreshed list.
                        if (requestPage != page) {
                            return;
                        }
                        MomentsTagsResponse data = response.getData();
                        if (null != data) {
                            List<MomentsTagsResponse.Tag> tagList = data.getList();
                            if (null != tagList && tagList.size() > 0) {
                                list.addAll(tagList);
                                page++;
                                loadMoreFinished.setValue(true);
                            } else {
                                // An empty or missing tag list marks the end; false tells the view
                                // that no more data exists.
                                loadMoreFinished.setValue(false);
                                noMore = true;
                            }
                        } else {
                            // With no data object the load-more state ends without advancing page,
                            // so the same page is retried next time.
                            loadMoreFinished.setValue(true);
                        }
                        isLoading = false;
                    }
                });
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    public void refreshData() {
        // Offline, only the network-error view is shown; page, list and flags keep their values.
        if (!NetworkUtils.isConnected()) {
            postShowNetWorkErrViewEvent(true);
            return;
        }
        // Resetting isLoading lets loadMore start again right after a refresh; an older load-more
        // answer is then filtered by its page check.
        page = 1;
        noMore = false;
        isLoading = false;
        postShowNoDataViewEvent(false);
        if (firstLoad) {
            postShowLoadingViewEvent(true);
        }
        mModel.getTags(page, 10).bindUntilDestroy(this)
                .enqueue(new ResponseCallback<BaseResponse<MomentsTagsResponse>>() {
                    @Override
                    public void onStart(HttpCall<BaseResponse<MomentsTagsResponse>> call) {
                    }

                    @Override
                    public void onError(HttpCall<BaseResponse<MomentsTagsResponse>> call, HttpError e) {
                        // firstLoad stays true on failure, so the next refresh shows the loading
                        // view again.
                        postShowLoadingViewEvent(false);
                        refreshFinished.setValue(true);
                        isLoading = false;
                    }

                    @Override
                    public void onSuccess(HttpCall<BaseResponse<MomentsTagsResponse>> call, BaseResponse<MomentsTagsResponse> response) {
                        MomentsTagsResponse data = response.getData();
                        if (null != data) {
                            List<MomentsTagsResponse.Tag> tagList = data.getList();
                            if (null != tagList && tagList.size() > 0) {
                                // Cleared only when a non-empty first page arrives. An empty
                                // answer shows the no-data view but leaves the old items in list,
                                // and a null data object changes neither.
                                list.clear();
                                list.addAll(tagList);
                                page++;
                                postShowNoDataViewEvent(false);
                            } else {
                                postShowNoDataViewEvent(true);
                            }
                        }
                        // The first successful response hides the loading view; later ones end the
                        // refresh through refreshFinished instead.
                        if (firstLoad) {
                            firstLoad = false;
                            postShowLoadingViewEvent(false);
                        } else {
                            refreshFinished.setValue(true);
                        }

                    }
                });
    }
}

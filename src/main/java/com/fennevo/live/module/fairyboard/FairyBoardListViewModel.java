/*
 * setFairyBoardPage must come first: it seeds the page to ask for and whether more exist, and
 * until then loadMore does nothing. Success publishes that page's records, recomputes hasMore and
 * moves to the next page. An error or unsuccessful response only clears the loading flag, so the
 * same page is asked for next time.
 */
package com.fennevo.live.module.fairyboard;

import android.app.Application;

import androidx.annotation.NonNull;

import com.common.architecture.http.base.BaseResponse;
import com.common.architecture.http.exception.HttpError;
import com.common.architecture.livedata.SingleLiveEvent;
import com.fennevo.live.data.DataRepository;
import com.fennevo.live.data.source.http.response.FairyBoardResponseData;
import com.fennevo.live.module.common.mvvm.CommonViewModel;

import java.util.ArrayList;

import unnamed.HttpCall;
import unnamed.ResponseCallback;

/**
 * Goes on loading a board tab's pages for the full-screen list, from the FairyBoardPage it was
 * opened with; one request at a time, none after the last page.
 */
public class FairyBoardListViewModel extends CommonViewModel<DataRepository> {
    /**
     * Carries only the latest page's records, not the accumulated list.
     */
    public SingleLiveEvent<ArrayList<FairyBoardResponseData.FairyBoardResponse>> fairyBoardResponses = new SingleLiveEvent<>();
    private FairyBoardPage fairyBoardPage;
    private int nextPage;
    private boolean hasMore;
    private boolean loading;

    public FairyBoardListViewModel(@NonNull Application application, DataRepository model) {
        super(application, model);
    }

    public void setFairyBoardPage(FairyBoardPage page) {
        this.fairyBoardPage = page;
        this.nextPage = page.getNextPage();
        this.hasMore = page.hasMore();
    }

    public void loadMore() {
        if (fairyBoardPage == null || !hasMore || loading) {
            return;
        }
        loading = true;
        // The "hot" tab uses the hot endpoint with a fixed "1" and no language or region; any
        // other tab sends its language and region.
        HttpCall<BaseResponse<FairyBoardResponseData>> request = "hot".equals(fairyBoardPage.getLanguage())
                ? mModel.getFairyBoardHot("V1", nextPage, fairyBoardPage.getPageType(), "1")
                : mModel.getFairyBoardList("V1", nextPage, fairyBoardPage.getPageType(), fairyBoardPage.getLanguage(), fairyBoardPage.getRegion());
        request.bindUntilDestroy(this).enqueue(new ResponseCallback<BaseResponse<FairyBoardResponseData>>() {
            @Override
            public void onSuccess(HttpCall<BaseResponse<FairyBoardResponseData>> call, BaseResponse<FairyBoardResponseData> response) {
                loading = false;
                if (response.isSuccess() && response.getData() != null) {
                    fairyBoardResponses.setValue(response.getData().getRecords());
                    // Current 2 of 5 pages leaves more; 5 of 5 ends paging.
                    hasMore = response.getData().getCurrent() < response.getData().getPages();
                    // Advances from the seeded number, not from the response's current page.
                    nextPage++;
                }
            }

            @Override
            public void onError(HttpCall<BaseResponse<FairyBoardResponseData>> call, HttpError error) {
                super.onError(call, error);
                loading = false;
            }
        });
    }
}

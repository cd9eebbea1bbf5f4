/*
 * Fetches trending GIFs, 30 per request, through ApiClient's enqueue callback. The continuation
 * position lives in one static field shared by every caller, is replaced on each successful
 * answer, and getNextTrendingGifs sends whatever value it holds.
 */
package com.fennevo.live.module.im.widget.input.gif;

import com.common.architecture.http.base.BaseResponse;
import com.common.architecture.http.exception.HttpError;
import com.fennevo.live.data.source.http.ApiClient;
import com.fennevo.live.data.source.http.response.GifTrendingResponse;

import java.util.ArrayList;
import java.util.List;

import unnamed.HttpCall;
import unnamed.ResponseCallback;

/**
 * Trending GIFs from the GIF backend, a page at a time; the next page starts at the position the
 * last answer gave.
 */
public class GifRepository {

    private static final int PAGE_SIZE = 30;

    /**
     * Null until the first success. Calling getNextTrendingGifs then sends null, the same request
     * as getTrendingGifs.
     */
    private static String nextPos;

    public interface GifCallback {
        void loadSuccess(List<GifBean> list);

        void loadFail();
    }

    public static void getTrendingGifs(GifCallback callback) {
        // Always starts from the first page, but its answer still overwrites nextPos for later
        // calls.
        load(null, callback);
    }

    public static void getNextTrendingGifs(GifCallback callback) {
        load(nextPos, callback);
    }

    private static void load(String pos, GifCallback callback) {
        ApiClient.getService().getTrendingGifs(pos, PAGE_SIZE)
                .enqueue(new ResponseCallback<BaseResponse<GifTrendingResponse>>() {
                    @Override
                    public void onSuccess(HttpCall<BaseResponse<GifTrendingResponse>> call, BaseResponse<GifTrendingResponse> data) {
                        if (!data.isSuccess() || data.getData() == null) {
                            callback.loadFail();
                            return;
                        }
                        // Overwritten only on success, so after a failure the next call asks for
                        // the same page again.
                        nextPos = data.getData().getNext();
                        List<GifBean> list = data.getData().getResults();
                        // Missing results become an empty list, so loadSuccess never receives
                        // null.
                        callback.loadSuccess(list != null ? list : new ArrayList<>());
                    }

                    @Override
                    public void onError(HttpCall<BaseResponse<GifTrendingResponse>> call, HttpError error) {
                        // The base class handles the error first, then the caller hears only
                        // loadFail, with no details.
                        super.onError(call, error);
                        callback.loadFail();
                    }
                });
    }
}

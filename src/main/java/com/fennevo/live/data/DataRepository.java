package com.fennevo.live.data;

import com.common.architecture.http.base.BaseResponse;
import com.fennevo.live.data.source.http.ApiClient;
import com.fennevo.live.data.source.http.response.DreamLoverResponseData;
import com.fennevo.live.data.source.http.response.MomentsTagsResponse;
import com.fennevo.live.data.source.local.LocalDataSourceImpl;

import java.util.Map;

import unnamed.HttpCall;

/**
 * The view models' one source of data: the app server's API (and, as they come, local stores).
 */
public class DataRepository {

    private static volatile DataRepository instance;

    private DataRepository() {
    }

    public static DataRepository getInstance() {
        if (instance == null) {
            synchronized (DataRepository.class) {
                if (instance == null) {
                    instance = new DataRepository();
                }
            }
        }
        return instance;
    }

    // ---- moments ----
    public HttpCall<BaseResponse<MomentsTagsResponse>> getTags(int page, int size) {
        return ApiClient.getService().getTags(page, size);
    }

    // ---- feeds ----
    public HttpCall<BaseResponse<DreamLoverResponseData>> getDreamLover(String version, Map<String, String> params) {
        return ApiClient.getService().getDreamLover(version, params);
    }

    public boolean isSendGiftAllowed() {
        return LocalDataSourceImpl.getInstance().isSendGiftAllowed();
    }

    // (end of feeds)

    // ---- account and pay ----

    // (end of account and pay)
}

package com.fennevo.live.data.source.http;

import com.common.architecture.http.base.BaseResponse;
import com.fennevo.live.data.source.http.response.CommodityResponse;
import com.fennevo.live.data.source.http.response.GiftShopResponse;
import com.fennevo.live.data.source.http.response.DailyTaskResponse;
import com.fennevo.live.data.source.http.response.DreamLoverResponseData;
import com.fennevo.live.data.source.http.response.GifTrendingResponse;
import com.fennevo.live.data.source.http.response.HeartMatchCountResponse;
import com.fennevo.live.data.source.http.response.MomentsTagsResponse;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import unnamed.HttpCall;

/**
 * The app server's HTTP API.
 */
public interface ApiService {

    // ---- moments ----
    @GET("moments/tags")
    HttpCall<BaseResponse<MomentsTagsResponse>> getTags(@Query("page") int page, @Query("size") int size);

    // ---- feeds ----
    @GET("{version}/dreamlover/list")
    HttpCall<BaseResponse<DreamLoverResponseData>> getDreamLover(@Path("version") String version, @QueryMap Map<String, String> params);

    @GET("{version}/task/daily")
    HttpCall<BaseResponse<DailyTaskResponse>> getDailyTask(@Path("version") String version, @Query("uid") long uid);

    @GET("{version}/heartmatch/count")
    HttpCall<BaseResponse<HeartMatchCountResponse>> getHeartMatchCount(@Path("version") String version);

    // (end of feeds)

    // ---- account and pay ----

    // (end of account and pay)

    // ---- gif ----
    @GET("gif/trending")
    HttpCall<BaseResponse<GifTrendingResponse>> getTrendingGifs(@Query("pos") String pos, @Query("limit") int limit);

    // (end of gif)

    // ---- im-ui ----
    @GET("V1/gift/list")
    HttpCall<BaseResponse<CommodityResponse>> getGiftList();

    @GET("V1/gift/shop")
    HttpCall<BaseResponse<GiftShopResponse>> getGiftShopProducts();

    // (end of im-ui)
}

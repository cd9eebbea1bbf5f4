/*
 * Declares the server's endpoints as a Retrofit interface, which ApiClient.getService turns into
 * an implementation whose relative paths resolve against the base URL. Each method returns an
 * HttpCall of BaseResponse<T> made by the HttpCallAdapterFactory that ApiClient installs;
 * UploadLiveMediaTask, for one, runs it with execute(). Most paths start with a {version} segment
 * the caller fills in. The push, gift, translate, IM-file and server-time paths fix V1, and others
 * have no version segment at all. Plain values travel as query parameters, request objects as Gson
 * JSON bodies, and files as raw RequestBody bodies.
 */
package com.fennevo.live.data.source.http;

import com.common.architecture.http.base.BaseResponse;
import com.fennevo.live.data.source.http.request.BigShopRequest;
import com.fennevo.live.data.source.http.request.FyberAdConfigRequest;
import com.fennevo.live.data.source.http.request.UpdateUserInfoRequest;
import com.fennevo.live.data.source.http.response.AdConfigSceneResponse;
import com.fennevo.live.data.source.http.response.AdRewardResponse;
import com.fennevo.live.data.source.http.response.AppVersionResponse;
import com.fennevo.live.data.source.http.response.BannerResponse;
import com.fennevo.live.data.source.http.response.BigShopAdResponse;
import com.fennevo.live.data.source.http.response.CardNumberResponse;
import com.fennevo.live.data.source.http.response.FyberAdConfigResponse;
import com.fennevo.live.data.source.http.response.GetAwardResponse;
import com.fennevo.live.data.source.http.response.GenderPriceResponse;
import com.fennevo.live.data.source.http.response.GetFirstDiscountResponse;
import com.fennevo.live.data.source.http.response.GroupMatchCountResponse;
import com.fennevo.live.data.source.http.response.MatchAvatarResponse;
import com.fennevo.live.data.source.http.response.PostFirstDiscountResponse;
import com.fennevo.live.data.source.http.response.SensitiveWordResponse;
import com.fennevo.live.data.source.http.response.UserInfoEntity;
import com.fennevo.live.data.source.http.response.VipDiscountConfigResponse;
import com.fennevo.live.data.source.http.response.VipDiscountPopupResponse;
import com.fennevo.live.data.source.http.response.AddFriendResponse;
import com.fennevo.live.data.source.http.response.AwardReceiveResponse;
import com.fennevo.live.data.source.http.response.CommodityResponse;
import com.fennevo.live.data.source.http.response.GiftShopResponse;
import com.fennevo.live.data.source.http.response.TranslateResponse;
import com.fennevo.live.data.source.http.response.DailyTaskResponse;
import com.fennevo.live.data.source.http.response.DiscountProductResponse;
import com.fennevo.live.data.source.http.response.DreamLoverResponseData;
import com.fennevo.live.data.source.http.response.FairyBoardResponseData;
import com.fennevo.live.data.source.http.response.FriendRelationResponse;
import com.fennevo.live.data.source.http.response.GifTrendingResponse;
import com.fennevo.live.data.source.http.response.GooglePayResponse;
import com.fennevo.live.data.source.http.response.HeartMatchCountResponse;
import com.fennevo.live.data.source.http.response.HeartMatchData;
import com.fennevo.live.data.source.http.response.NewFeedUserResponse;
import com.fennevo.live.data.source.http.response.RandomMatchEntity;
import com.fennevo.live.data.source.http.response.MomentsTagsResponse;
import com.fennevo.live.data.source.http.request.MatchPCRequest;
import com.fennevo.live.data.source.http.request.ReportGuideRequest;
import com.fennevo.live.data.source.http.request.VideoCallStartRequest;
import com.fennevo.live.data.source.http.response.EmptyResponse;
import com.fennevo.live.data.source.http.response.LiveVideoConfigResponse;
import com.fennevo.live.data.source.http.response.MatchPCResponse;
import com.fennevo.live.data.source.http.response.VideoCallStartResponse;
import com.fennevo.live.data.source.http.response.PayOrderResponse;
import com.fennevo.live.data.source.http.response.ShopProductInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import unnamed.HttpCall;

/**
 * The app server's HTTP API.
 */
public interface ApiService {

    /**
     * This path and the other moments paths carry no version segment, so they resolve directly
     * under the base URL.
     */
    @GET("moments/tags")
    HttpCall<BaseResponse<MomentsTagsResponse>> getTags(@Query("page") int page, @Query("size") int size);

    /**
     * The file is sent as the raw body with whatever media type the caller's RequestBody declares,
     * while type rides in the query; the data comes back as a String.
     */
    @POST("moments/upload")
    HttpCall<BaseResponse<String>> uploadMomentFile(@Query("type") int type, @Body RequestBody file);

    /**
     * Every field goes in the query string, so content and the files string are URL-encoded into
     * the URL rather than sent as a body; the data returned is a Long.
     */
    @POST("moments/publish")
    HttpCall<BaseResponse<Long>> publishMoment(@Query("content") String content, @Query("tagId") long tagId, @Query("files") String files);

    /**
     * The created comment is decoded into the nested MomentsCommentsResponse.Comment type, and all
     * three values travel in the query.
     */
    @POST("moments/comment")
    HttpCall<BaseResponse<com.fennevo.live.data.source.http.response.MomentsCommentsResponse.Comment>> postMomentComment(
            @Query("momentId") long momentId, @Query("parentId") long parentId, @Query("content") String content);

    /**
     * version replaces the {version} segment, and Retrofit URL-encodes the value before inserting
     * it.
     */
    @GET("{version}/ad/scene")
    HttpCall<BaseResponse<AdConfigSceneResponse>> getAdConfigScene(@Path("version") String version);

    @GET("{version}/ad/fyber/config")
    HttpCall<BaseResponse<FyberAdConfigResponse>> getFyberAdConfig(@Path("version") String version, @Query("uid") long uid);

    /**
     * Gson serializes the request's private fields by name, so the JSON body has the keys scene
     * and requestId.
     */
    @POST("{version}/ad/fyber/reward")
    HttpCall<BaseResponse<AdRewardResponse>> getFyberAdReward(@Path("version") String version, @Body FyberAdConfigRequest request);

    @GET("{version}/ad/bigshop/config")
    HttpCall<BaseResponse<BigShopAdResponse>> getBigShop(@Path("version") String version, @Query("uid") long uid);

    /**
     * The body is JSON with the single key adId.
     */
    @POST("{version}/ad/bigshop/reward")
    HttpCall<BaseResponse<AdRewardResponse>> getBigShopReward(@Path("version") String version, @Body BigShopRequest request);

    @GET("{version}/banner")
    HttpCall<BaseResponse<BannerResponse>> getBanner(@Path("version") String version, @Query("uid") long uid);

    /**
     * versionCode goes as a String and platform as an int, both in the query.
     */
    @GET("{version}/app/version")
    HttpCall<BaseResponse<AppVersionResponse>> getAppVersionInfo(@Path("version") String version, @Query("versionCode") String versionCode, @Query("platform") int platform);

    /**
     * Takes no version and no parameters.
     */
    @GET("sensitive/words")
    HttpCall<BaseResponse<SensitiveWordResponse>> getSensitiveWords();

    @GET("{version}/user/config")
    HttpCall<BaseResponse<com.fennevo.live.data.source.http.response.UserConfigResponse>> getUserConfig(@Path("version") String version, @Query("uid") long uid);

    @GET("{version}/app/config")
    HttpCall<BaseResponse<com.fennevo.live.data.source.http.response.AppConfigResponse>> getAppConfig(@Path("version") String version);

    @GET("{version}/groupmatch/count")
    HttpCall<BaseResponse<GroupMatchCountResponse>> getGroupMatchAccelerationCount(@Path("version") String version);

    @GET("{version}/groupmatch/avatar")
    HttpCall<BaseResponse<MatchAvatarResponse>> getMatchAvatar(@Path("version") String version);

    @GET("{version}/award")
    HttpCall<BaseResponse<GetAwardResponse>> getAward(@Path("version") String version);

    @GET("{version}/exposure/users")
    HttpCall<BaseResponse<CardNumberResponse>> getExposureUsers(@Path("version") String version, @Query("size") int size);

    @GET("{version}/discount/first")
    HttpCall<BaseResponse<GetFirstDiscountResponse>> getFirstDiscount(@Path("version") String version);

    /**
     * A POST with no body parameter, so Retrofit sends an empty body.
     */
    @POST("{version}/discount/first/claim")
    HttpCall<BaseResponse<PostFirstDiscountResponse>> postFirstDiscount(@Path("version") String version);

    /**
     * The data is a HashMap of String to Object, so Gson decodes JSON numbers in it as Double.
     */
    @GET("{version}/user/firebase")
    HttpCall<BaseResponse<HashMap<String, Object>>> getFirebaseEvent(@Path("version") String version);

    /**
     * The two VIP discount paths have no version segment.
     */
    @GET("vip/discount/config")
    HttpCall<BaseResponse<VipDiscountConfigResponse>> getVipDiscountConfig();

    @GET("vip/discount/popup")
    HttpCall<BaseResponse<VipDiscountPopupResponse>> getVipDiscountPopup();

    /**
     * Gson leaves null fields out by default, so a timezone never set on the builder is absent
     * from the body.
     */
    @POST("{version}/user/update")
    HttpCall<BaseResponse<UserInfoEntity>> updateUserInfo(@Path("version") String version, @Body UpdateUserInfoRequest request);

    @GET("{version}/match/gender/price")
    HttpCall<BaseResponse<GenderPriceResponse>> getGenderFilterPrice(@Path("version") String version);

    /**
     * msgId goes in the query, and the reward comes back in the same AdRewardResponse shape as the
     * ad rewards.
     */
    @POST("{version}/vip/daily/reward")
    HttpCall<BaseResponse<AdRewardResponse>> getVipDailyReward(@Path("version") String version, @Query("msgId") String msgId);

    /**
     * Each map entry becomes its own query parameter, so the caller decides which keys are sent;
     * Retrofit throws IllegalArgumentException on a null key or value.
     */
    @GET("{version}/dreamlover/list")
    HttpCall<BaseResponse<DreamLoverResponseData>> getDreamLover(@Path("version") String version, @QueryMap Map<String, String> params);

    @GET("{version}/task/daily")
    HttpCall<BaseResponse<DailyTaskResponse>> getDailyTask(@Path("version") String version, @Query("uid") long uid);

    @GET("{version}/heartmatch/count")
    HttpCall<BaseResponse<HeartMatchCountResponse>> getHeartMatchCount(@Path("version") String version);

    /**
     * The data is decoded as a plain Object.
     */
    @POST("{version}/dreamlover/unlock")
    HttpCall<BaseResponse<Object>> unlockDreamLover(@Path("version") String version, @Query("uid") long uid);

    /**
     * The list call below returns the same FairyBoardResponseData type, with language and region
     * in place of hot.
     */
    @GET("{version}/fairyboard/hot")
    HttpCall<BaseResponse<FairyBoardResponseData>> getFairyBoardHot(@Path("version") String version, @Query("current") int current, @Query("pageType") String pageType, @Query("hot") String hot);

    @GET("{version}/fairyboard/list")
    HttpCall<BaseResponse<FairyBoardResponseData>> getFairyBoardList(@Path("version") String version, @Query("current") int current, @Query("pageType") String pageType, @Query("language") String language, @Query("region") String region);

    /** data: the FeedExposureRequest as JSON. */
    @POST("{version}/feed/exposure")
    HttpCall<BaseResponse<Object>> sendFeedExposure(@Path("version") String version, @Query("data") String data);

    /** uid: the asking user, who sponsors the room the match meets in. */
    @GET("{version}/match/random")
    HttpCall<BaseResponse<RandomMatchEntity>> getRandomMatch(@Path("version") String version, @Query("uid") long uid);

    /**
     * The data is a bare JSON array, decoded into a List of HeartMatchData.
     */
    @GET("{version}/heartmatch/list")
    HttpCall<BaseResponse<List<HeartMatchData>>> getHeartMatches(@Path("version") String version);

    @GET("{version}/card/users")
    HttpCall<BaseResponse<NewFeedUserResponse>> getCardUsers(@Path("version") String version);

    @GET("{version}/shop/discount")
    HttpCall<BaseResponse<DiscountProductResponse>> getDiscountProducts(@Path("version") String version);

    /**
     * productId and purchaseToken are sent in the query string of the POST, not in a body.
     */
    @POST("{version}/pay/google")
    HttpCall<BaseResponse<GooglePayResponse>> verifyGooglePay(@Path("version") String version, @Query("productId") String productId,
                                                             @Query("purchaseToken") String purchaseToken);

    /**
     * productId is a String and channel an int, both in the query.
     */
    @POST("{version}/pay/order")
    HttpCall<BaseResponse<PayOrderResponse>> createPayOrder(@Path("version") String version, @Query("productId") String productId,
                                                           @Query("channel") int channel);

    /**
     * The Java parameter awardId goes out under the query name id, as it does in receiveAward.
     */
    @POST("{version}/award/show")
    HttpCall<BaseResponse<Object>> postAwardShow(@Path("version") String version, @Query("id") long awardId);

    /**
     * ad is sent as an int alongside the award id.
     */
    @POST("{version}/award/receive")
    HttpCall<BaseResponse<AwardReceiveResponse>> receiveAward(@Path("version") String version, @Query("id") long awardId,
                                                              @Query("ad") int ad);

    /**
     * The target uid, type, source and from all go in the query; the reply is decoded as
     * AddFriendResponse.
     */
    @POST("{version}/friend/add")
    HttpCall<BaseResponse<AddFriendResponse>> addFriend(@Path("version") String version, @Query("uid") long uid,
                                                        @Query("type") int type, @Query("source") int source, @Query("from") String from);

    /**
     * The data is a JSON array of ShopProductInfo.
     */
    @GET("{version}/shop/gold")
    HttpCall<BaseResponse<List<ShopProductInfo>>> getGoldProducts(@Path("version") String version);
    /**
     * Profile entries become query parameters and the avatar bytes form the raw body, so text and
     * image travel in one POST; null map keys or values make Retrofit throw.
     */
    @POST("{version}/user/register")
    HttpCall<BaseResponse<UserInfoEntity>> register(@Path("version") String version, @QueryMap Map<String, String> profile, @Body RequestBody avatar);

    /**
     * accountType, token and code all travel in the query string.
     */
    @POST("{version}/user/login")
    HttpCall<BaseResponse<UserInfoEntity>> login(@Path("version") String version, @Query("accountType") int accountType, @Query("token") String token, @Query("code") String code);

    @POST("{version}/user/email/code")
    HttpCall<BaseResponse<Object>> sendEmailCode(@Path("version") String version, @Query("email") String email);

    /**
     * The friend endpoints from here through deleteFriend name the other user by the query key
     * friendUid.
     */
    @GET("{version}/friend/relation")
    HttpCall<BaseResponse<FriendRelationResponse>> getFriend(@Path("version") String version, @Query("friendUid") long friendUid);

    /**
     * collect is sent as an int; reminderFriend sends its reminder value the same way.
     */
    @POST("{version}/friend/collect")
    HttpCall<BaseResponse<Object>> collectFriend(@Path("version") String version, @Query("friendUid") long friendUid, @Query("collect") int collect);

    @POST("{version}/friend/reminder")
    HttpCall<BaseResponse<Object>> reminderFriend(@Path("version") String version, @Query("friendUid") long friendUid, @Query("reminder") int reminder);

    @POST("{version}/friend/delete")
    HttpCall<BaseResponse<Object>> deleteFriend(@Path("version") String version, @Query("friendUid") long friendUid);

    @POST("{version}/user/block")
    HttpCall<BaseResponse<Object>> blockUser(@Path("version") String version, @Query("uid") long uid);

    /**
     * reason is a String and from an int, both in the query.
     */
    @POST("{version}/user/report")
    HttpCall<BaseResponse<Object>> reportUser(@Path("version") String version, @Query("uid") long uid, @Query("reason") String reason, @Query("from") int from);

    /**
     * Sends only the path version and no user id.
     */
    @GET("{version}/user/info")
    HttpCall<BaseResponse<UserInfoEntity>> getUserInfo(@Path("version") String version);

    /**
     * There is no version segment; pos is a String and limit an int.
     */
    @GET("gif/trending")
    HttpCall<BaseResponse<GifTrendingResponse>> getTrendingGifs(@Query("pos") String pos, @Query("limit") int limit);

    /**
     * The snapshot bytes are the raw body, while the query carries the same four values that
     * LiveImageRequest holds; the path has no version segment.
     */
    @POST("live/image")
    HttpCall<BaseResponse<Object>> uploadLiveImage(@Query("roomId") String roomId, @Query("otherUid") long otherUid, @Query("type") int type,
                                                   @Query("time") int time, @Body RequestBody jpeg);

    /**
     * The clip bytes are the body, and the six query values match the fields of LiveRecordRequest.
     */
    @POST("live/record")
    HttpCall<BaseResponse<Object>> uploadLiveRecord(@Query("name") String name, @Query("roomId") String roomId, @Query("otherUid") long otherUid,
                                                    @Query("type") int type, @Query("startSecond") int startSecond, @Query("endSecond") int endSecond,
                                                    @Body RequestBody video);

    /**
     * The body is JSON with the keys requestTime and roomId.
     */
    @POST("{version}/live/call/start")
    HttpCall<BaseResponse<VideoCallStartResponse>> sendVideoCallStart(@Path("version") String version, @Body VideoCallStartRequest request);

    /**
     * otherUid is sent as a String here, while the other endpoints send user ids as long.
     */
    @GET("{version}/live/config")
    HttpCall<BaseResponse<LiveVideoConfigResponse>> getLiveVideoConfig(@Path("version") String version, @Query("roomId") String roomId,
                                                                      @Query("otherUid") String otherUid);

    /**
     * Both this and requestSuperTransformFriend take a MatchPCRequest body and return
     * MatchPCResponse; only the path differs.
     */
    @POST("{version}/live/match/pc")
    HttpCall<BaseResponse<MatchPCResponse>> requestMatchTransformPC(@Path("version") String version, @Body MatchPCRequest request);

    @POST("{version}/live/super/friend")
    HttpCall<BaseResponse<MatchPCResponse>> requestSuperTransformFriend(@Path("version") String version, @Body MatchPCRequest request);

    /**
     * The data is decoded as EmptyResponse rather than Object.
     */
    @POST("{version}/live/guide/report")
    HttpCall<BaseResponse<EmptyResponse>> reportGuide(@Path("version") String version, @Body ReportGuideRequest request);

    /**
     * type, uid and source all go in the query.
     */
    @GET("{version}/live/price")
    HttpCall<BaseResponse<CommodityResponse>> getMediaCallPrice(@Path("version") String version, @Query("type") int type,
                                                               @Query("uid") long uid, @Query("source") int source);

    /**
     * From here to the end, V1 is written into the path instead of being taken as a version
     * parameter.
     */
    @GET("V1/push/config")
    HttpCall<BaseResponse<com.fennevo.live.data.source.http.response.PushConfigListResponse>> getPushConfig();

    @GET("V1/push/anchors")
    HttpCall<BaseResponse<com.fennevo.live.data.source.http.response.FairyBoardResponseData>> getPushAnchors(@Query("type") int type);

    @GET("V1/push/diamond")
    HttpCall<BaseResponse<com.fennevo.live.data.source.http.response.ShopProductInfo>> getPushDiamond();

    /**
     * The data decodes into the nested CommodityResponse.Data type, not a whole CommodityResponse.
     */
    @GET("V1/push/slot")
    HttpCall<BaseResponse<com.fennevo.live.data.source.http.response.CommodityResponse.Data>> getPushSlot();

    @GET("V1/push/user")
    HttpCall<BaseResponse<com.fennevo.live.data.source.http.response.UserInfoEntity>> getPushUserInfo(@Query("uid") long uid);

    /**
     * Returns the same CommodityResponse type as getMediaCallPrice.
     */
    @GET("V1/gift/list")
    HttpCall<BaseResponse<CommodityResponse>> getGiftList();

    @GET("V1/gift/shop")
    HttpCall<BaseResponse<GiftShopResponse>> getGiftShopProducts();

    /**
     * text and target are sent in the query, so the text is URL-encoded into the URL.
     */
    @GET("V1/translate")
    HttpCall<BaseResponse<TranslateResponse>> translate(@Query("text") String text, @Query("target") String target);

    /**
     * The file is the only content, sent as the raw body; the data comes back as a String.
     */
    @POST("V1/im/file")
    HttpCall<BaseResponse<String>> uploadImFile(@Body RequestBody file);

    /**
     * Takes no parameters and decodes the data as a Long.
     */
    @GET("V1/server/time")
    HttpCall<BaseResponse<Long>> getServerTime();

}

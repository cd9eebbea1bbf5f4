/*
 * Gives the view models one object for data, with two kinds of methods: those returning an
 * HttpCall from the service that ApiClient.getService() gives, and those reading or writing values
 * kept by LocalDataSourceImpl. The class has no fields but its shared instance. No method here
 * copies a server answer into local storage; callers do that through setters such as saveUserInfo,
 * setBannerData or setAdConfigScene. Several getters, isShowRate and getChargeChatPrice among
 * them, are derived from the stored user config rather than stored themselves. One instance is
 * shared through getInstance, which AppViewModelFactory hands to every view model it builds.
 */
package com.fennevo.live.data;

import androidx.lifecycle.LiveData;

import com.common.architecture.http.base.BaseResponse;
import com.fennevo.live.data.source.http.response.CommodityResponse;
import com.fennevo.live.data.source.http.response.GiftShopResponse;
import com.fennevo.live.data.source.http.response.TranslateResponse;
import com.fennevo.live.data.source.http.ApiClient;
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
import com.fennevo.live.data.source.http.response.VipDiscountConfigResponse;
import com.fennevo.live.data.source.http.response.VipDiscountPopupResponse;
import com.fennevo.live.data.source.http.request.LiveImageRequest;
import com.fennevo.live.data.source.http.request.LiveRecordRequest;
import com.fennevo.live.data.source.http.response.AddFriendResponse;
import com.fennevo.live.data.source.http.request.LoginRequestBean;
import com.fennevo.live.data.source.http.response.AppConfigResponse;
import com.fennevo.live.data.source.http.response.AwardReceiveResponse;
import com.fennevo.live.data.source.http.response.DailyTaskResponse;
import com.fennevo.live.data.source.http.response.DiscountProductResponse;
import com.fennevo.live.data.source.http.response.DreamLoverResponseData;
import com.fennevo.live.data.source.http.response.GooglePayResponse;
import com.fennevo.live.data.source.http.response.FairyBoardResponseData;
import com.fennevo.live.data.source.http.response.FriendRelationResponse;
import com.fennevo.live.data.source.http.response.HeartMatchCountResponse;
import com.fennevo.live.data.source.http.response.HeartMatchData;
import com.fennevo.live.data.source.http.response.NewFeedUserResponse;
import com.fennevo.live.data.source.http.response.RandomMatchEntity;
import com.fennevo.live.data.source.http.response.MomentsTagsResponse;
import com.fennevo.live.data.source.http.response.PayOrderResponse;
import com.fennevo.live.data.source.http.response.ShopProductInfo;
import com.fennevo.live.data.source.http.response.UserConfigResponse;
import com.fennevo.live.data.source.http.response.UserInfoEntity;
import com.fennevo.live.data.source.http.response.VipStatusResponse;
import com.fennevo.live.data.source.local.LocalDataSourceImpl;
import com.fennevo.live.data.source.http.request.MatchPCRequest;
import com.fennevo.live.data.source.http.request.ReportGuideRequest;
import com.fennevo.live.data.source.http.request.VideoCallStartRequest;
import com.fennevo.live.data.source.http.response.EmptyResponse;
import com.fennevo.live.data.source.http.response.LiveVideoConfigResponse;
import com.fennevo.live.data.source.http.response.MatchPCResponse;
import com.fennevo.live.data.source.http.response.VideoCallStartResponse;
import com.fennevo.live.data.source.http.response.LanguageResponse;

import java.util.List;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import unnamed.HttpCall;

/**
 * The view models' one source of data: the app server's API (and, as they come, local stores).
 */
public class DataRepository {

    /**
     * Volatile so that a thread passing the unlocked null check in getInstance sees a fully
     * constructed repository, not a half-published one.
     */
    private static volatile DataRepository instance;

    /**
     * Private so getInstance is the only way to get one; there are no instance fields to set up.
     */
    private DataRepository() {
    }

    /**
     * Double-checked locking: the first check skips the lock once the instance exists, and the
     * second, under the lock, stops two threads that both saw null from building two repositories.
     */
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

    /**
     * Paged tag list: page and size go to the server unchanged, with no range check here.
     */
    public HttpCall<BaseResponse<MomentsTagsResponse>> getTags(int page, int size) {
        return ApiClient.getService().getTags(page, size);
    }

    /** Uploads a picked photo or video of a moment; the answer is its URL. */
    public HttpCall<BaseResponse<String>> uploadMomentFile(com.fennevo.live.module.moments.model.FileDataType type, java.io.File file) {
        // okhttp reads the file when the request body is written, not now, so the file must still
        // exist and be readable when the call runs; type.value() is sent beside it as the file's
        // kind.
        return ApiClient.getService().uploadMomentFile(type.value(), RequestBody.create(MediaType.get("application/octet-stream"), file));
    }

    /** Publishes a moment: its text, tag and uploaded files (their URLs, comma-separated); the answer is its id. */
    public HttpCall<BaseResponse<Long>> publishMoment(String content, long tagId, String files) {
        return ApiClient.getService().publishMoment(content, tagId, files);
    }

    public HttpCall<BaseResponse<com.fennevo.live.data.source.http.response.MomentsCommentsResponse.Comment>> postMomentComment(long momentId, long parentId, String content) {
        return ApiClient.getService().postMomentComment(momentId, parentId, content);
    }

    /**
     * The version argument is the API version the caller asks for; methods below that take none
     * pin "V1" themselves.
     */
    public HttpCall<BaseResponse<AdConfigSceneResponse>> getAdConfigScene(String version) {
        return ApiClient.getService().getAdConfigScene(version);
    }

    /**
     * uid is passed explicitly rather than read from the stored user, so the caller chooses whose
     * config is asked for.
     */
    public HttpCall<BaseResponse<FyberAdConfigResponse>> getFyberAdConfig(String version, long uid) {
        return ApiClient.getService().getFyberAdConfig(version, uid);
    }

    /**
     * The reward request is sent as the caller built it; nothing here checks it against the config
     * fetched by getFyberAdConfig.
     */
    public HttpCall<BaseResponse<AdRewardResponse>> getFyberAdReward(String version, FyberAdConfigRequest request) {
        return ApiClient.getService().getFyberAdReward(version, request);
    }

    public HttpCall<BaseResponse<BigShopAdResponse>> getBigShop(String version, long uid) {
        return ApiClient.getService().getBigShop(version, uid);
    }

    public HttpCall<BaseResponse<AdRewardResponse>> getBigShopReward(String version, BigShopRequest request) {
        return ApiClient.getService().getBigShopReward(version, request);
    }

    /**
     * Only fetches; the copy read by getBannerData changes only when a caller passes the answer to
     * setBannerData.
     */
    public HttpCall<BaseResponse<BannerResponse>> getBanner(String version, long uid) {
        return ApiClient.getService().getBanner(version, uid);
    }

    public HttpCall<BaseResponse<AppVersionResponse>> getAppVersionInfo(String version, String versionCode, int platform) {
        return ApiClient.getService().getAppVersionInfo(version, versionCode, platform);
    }

    public HttpCall<BaseResponse<SensitiveWordResponse>> getSensitiveWords() {
        return ApiClient.getService().getSensitiveWords();
    }

    /**
     * The fetched config is not stored here, yet getUserConfig and the derived getters below read
     * only the stored copy, so they see a new config only after it is saved in
     * LocalDataSourceImpl.
     */
    public HttpCall<BaseResponse<UserConfigResponse>> fetchUserConfig(String version, long uid) {
        return ApiClient.getService().getUserConfig(version, uid);
    }

    /**
     * Like fetchUserConfig, this only fetches; getLiveAppConfig observes the stored copy, not this
     * answer.
     */
    public HttpCall<BaseResponse<AppConfigResponse>> fetchAppConfig(String version) {
        return ApiClient.getService().getAppConfig(version);
    }

    public HttpCall<BaseResponse<GroupMatchCountResponse>> getGroupMatchAccelerationCount(String version) {
        return ApiClient.getService().getGroupMatchAccelerationCount(version);
    }

    public HttpCall<BaseResponse<MatchAvatarResponse>> getMatchAvatar(String version) {
        return ApiClient.getService().getMatchAvatar(version);
    }

    public HttpCall<BaseResponse<GetAwardResponse>> getAward(String version) {
        return ApiClient.getService().getAward(version);
    }

    public HttpCall<BaseResponse<CardNumberResponse>> getExposureUsers(String version, int size) {
        return ApiClient.getService().getExposureUsers(version, size);
    }

    public HttpCall<BaseResponse<GetFirstDiscountResponse>> getFirstDiscount(String version) {
        return ApiClient.getService().getFirstDiscount(version);
    }

    public HttpCall<BaseResponse<PostFirstDiscountResponse>> postFirstDiscount(String version) {
        return ApiClient.getService().postFirstDiscount(version);
    }

    /**
     * The answer is an untyped map, so the value types are not checked here; callers cast each
     * value they read.
     */
    public HttpCall<BaseResponse<HashMap<String, Object>>> getFirebaseEvent(String version) {
        return ApiClient.getService().getFirebaseEvent(version);
    }

    public HttpCall<BaseResponse<VipDiscountConfigResponse>> getVipDiscountConfig() {
        return ApiClient.getService().getVipDiscountConfig();
    }

    public HttpCall<BaseResponse<VipDiscountPopupResponse>> getVipDiscountPopup() {
        return ApiClient.getService().getVipDiscountPopup();
    }

    public HttpCall<BaseResponse<UserInfoEntity>> updateUserInfo(UpdateUserInfoRequest request) {
        // Pins API version V1 and, like the other server calls, does not store the returned user;
        // saveUserInfo does that.
        return ApiClient.getService().updateUserInfo("V1", request);
    }

    /**
     * The stored user, not the server's; it can be null, and AppViewModel.initAnalyticsStats and
     * getImUser both check for that before use.
     */
    public UserInfoEntity getUserInfo() {
        return LocalDataSourceImpl.getInstance().getUserInfo();
    }

    public String getAfAttribute() {
        return LocalDataSourceImpl.getInstance().getAfAttribute();
    }

    /**
     * Stored times are plain longs passed through with no unit conversion, so every reader and
     * writer of one value must agree on its unit.
     */
    public long getEnterAppTime() {
        return LocalDataSourceImpl.getInstance().getEnterAppTime();
    }

    public void setEnterAppTime(long time) {
        LocalDataSourceImpl.getInstance().setEnterAppTime(time);
    }

    public void setGroupMatchFreeMultipleCount(int count) {
        LocalDataSourceImpl.getInstance().setGroupMatchFreeMultipleCount(count);
    }

    public long getGroupMatchLastUseTime() {
        return LocalDataSourceImpl.getInstance().getGroupMatchLastUseTime();
    }

    public void setGroupMatchLastUseTime(long time) {
        LocalDataSourceImpl.getInstance().setGroupMatchLastUseTime(time);
    }

    /**
     * Stores a config a caller fetched with getAdConfigScene; this class never links the fetch and
     * the store itself.
     */
    public void setAdConfigScene(AdConfigSceneResponse config) {
        LocalDataSourceImpl.getInstance().setAdConfigScene(config);
    }

    public long getFyberAdConfigUpdateTime() {
        return LocalDataSourceImpl.getInstance().getFyberAdConfigUpdateTime();
    }

    public void setFyberAdConfigUpdateTime(long time) {
        LocalDataSourceImpl.getInstance().setFyberAdConfigUpdateTime(time);
    }

    public void setFyberAdConfigRVCount(int count) {
        LocalDataSourceImpl.getInstance().setFyberAdConfigRVCount(count);
    }

    public void setFyberAdConfigScene(FyberAdConfigResponse config) {
        LocalDataSourceImpl.getInstance().setFyberAdConfigScene(config);
    }

    public void setFyberAdConfigMaxRVCount(int count) {
        LocalDataSourceImpl.getInstance().setFyberAdConfigMaxRVCount(count);
    }

    public BannerResponse getBannerData() {
        return LocalDataSourceImpl.getInstance().getBannerData();
    }

    public void setBannerData(BannerResponse banner) {
        LocalDataSourceImpl.getInstance().setBannerData(banner);
    }

    public void setDiamondExpireTime(long time) {
        LocalDataSourceImpl.getInstance().setDiamondExpireTime(time);
    }

    public long getDiamondShowTime() {
        return LocalDataSourceImpl.getInstance().getDiamondShowTime();
    }

    public void setDiamondShowTime(long time) {
        LocalDataSourceImpl.getInstance().setDiamondShowTime(time);
    }

    public int getShowCardCount() {
        return LocalDataSourceImpl.getInstance().getShowCardCount();
    }

    public void setShowCardCount(int count) {
        LocalDataSourceImpl.getInstance().setShowCardCount(count);
    }

    public long getAppBackTime() {
        return LocalDataSourceImpl.getInstance().getAppBackTime();
    }

    public void setAppBackTime(long time) {
        LocalDataSourceImpl.getInstance().setAppBackTime(time);
    }

    public boolean isMessageAdCacheEnable() {
        return LocalDataSourceImpl.getInstance().isMessageAdCacheEnable();
    }

    public boolean isProfileInterstitialCacheAdEnable() {
        return LocalDataSourceImpl.getInstance().isProfileInterstitialCacheAdEnable();
    }

    public boolean isVipInterstitialAdCacheEnable() {
        return LocalDataSourceImpl.getInstance().isVipInterstitialAdCacheEnable();
    }

    public boolean isRandomMatchAdCacheEnable() {
        return LocalDataSourceImpl.getInstance().isRandomMatchAdCacheEnable();
    }

    public boolean isProfileInterstitialAdEnable() {
        return LocalDataSourceImpl.getInstance().isProfileInterstitialAdEnable();
    }

    public boolean isVipInterstitialAdEnable() {
        return LocalDataSourceImpl.getInstance().isVipInterstitialAdEnable();
    }

    public int getShowBindEmailCount() {
        return LocalDataSourceImpl.getInstance().getShowBindEmailCount();
    }

    public void setShowBindEmailCount(int count) {
        LocalDataSourceImpl.getInstance().setShowBindEmailCount(count);
    }

    public int getTotalBindEmailCount() {
        return LocalDataSourceImpl.getInstance().getTotalBindEmailCount();
    }

    public void setTotalBindEmailCount(int count) {
        LocalDataSourceImpl.getInstance().setTotalBindEmailCount(count);
    }

    public long getShowBindEmailTime() {
        return LocalDataSourceImpl.getInstance().getShowBindEmailTime();
    }

    public void setShowBindEmailTime(long time) {
        LocalDataSourceImpl.getInstance().setShowBindEmailTime(time);
    }

    public int getSelectPosition() {
        return LocalDataSourceImpl.getInstance().getSelectPosition();
    }

    public long getShowOptimizeTime() {
        return LocalDataSourceImpl.getInstance().getShowOptimizeTime();
    }

    public void setShowOptimizeTime(long time) {
        LocalDataSourceImpl.getInstance().setShowOptimizeTime(time);
    }

    public int getShowOptimizeCount() {
        return LocalDataSourceImpl.getInstance().getShowOptimizeCount();
    }

    public void setShowOptimizeCount(int count) {
        LocalDataSourceImpl.getInstance().setShowOptimizeCount(count);
    }

    public boolean isVipUser() {
        return LocalDataSourceImpl.getInstance().isVipUser();
    }

    public long getVipDiscountConfigUpdateTime() {
        return LocalDataSourceImpl.getInstance().getVipDiscountConfigUpdateTime();
    }

    public void setVipDiscountConfigUpdateTime(long time) {
        LocalDataSourceImpl.getInstance().setVipDiscountConfigUpdateTime(time);
    }

    /**
     * Passes straight to local storage; the reset and the config update time are separate stored
     * values, each written by its own call.
     */
    public void resetVipDiscountPopTimes() {
        LocalDataSourceImpl.getInstance().resetVipDiscountPopTimes();
    }

    public void clearVipDiscountRemovedConfigs(VipDiscountConfigResponse config) {
        LocalDataSourceImpl.getInstance().clearVipDiscountRemovedConfigs(config);
    }

    public HttpCall<BaseResponse<GenderPriceResponse>> getGenderFilterPrice(String version) {
        return ApiClient.getService().getGenderFilterPrice(version);
    }

    public void setSelectPosition(int position) {
        LocalDataSourceImpl.getInstance().setSelectPosition(position);
    }

    public HttpCall<BaseResponse<AdRewardResponse>> getVipDailyReward(String version, String msgId) {
        return ApiClient.getService().getVipDailyReward(version, msgId);
    }

    public HttpCall<BaseResponse<DreamLoverResponseData>> getDreamLover(String version, Map<String, String> params) {
        return ApiClient.getService().getDreamLover(version, params);
    }

    public boolean isSendGiftAllowed() {
        return LocalDataSourceImpl.getInstance().isSendGiftAllowed();
    }

    public HttpCall<BaseResponse<DailyTaskResponse>> getDailyTask(String version, long uid) {
        return ApiClient.getService().getDailyTask(version, uid);
    }

    public HttpCall<BaseResponse<HeartMatchCountResponse>> getHeartMatchCount(String version) {
        return ApiClient.getService().getHeartMatchCount(version);
    }

    public long getLastGuideWeekReceiveTime() {
        return LocalDataSourceImpl.getInstance().getLastGuideWeekReceiveTime();
    }

    public void setLastGuideWeekReceiveTime(long time) {
        LocalDataSourceImpl.getInstance().setLastGuideWeekReceiveTime(time);
    }

    public long getDiamondExpireTime() {
        return LocalDataSourceImpl.getInstance().getDiamondExpireTime();
    }

    public int getRandomMatchCount() {
        return LocalDataSourceImpl.getInstance().getRandomMatchCount();
    }

    public boolean isNeedGroupMatchGuide() {
        return LocalDataSourceImpl.getInstance().isNeedGroupMatchGuide();
    }

    public void setGroupMatchGuide(boolean needGuide) {
        LocalDataSourceImpl.getInstance().setGroupMatchGuide(needGuide);
    }

    public boolean isPermissionGuide() {
        return LocalDataSourceImpl.getInstance().isPermissionGuide();
    }

    public void setPermissionGuide(boolean firstShow) {
        LocalDataSourceImpl.getInstance().setPermissionGuide(firstShow);
    }

    public HttpCall<BaseResponse<FairyBoardResponseData>> getFairyBoardHot(String version, int current, String pageType, String hot) {
        return ApiClient.getService().getFairyBoardHot(version, current, pageType, hot);
    }

    public HttpCall<BaseResponse<FairyBoardResponseData>> getFairyBoardList(String version, int current, String pageType, String language, String region) {
        return ApiClient.getService().getFairyBoardList(version, current, pageType, language, region);
    }

    /**
     * Pins version V1; uid is the user to unlock, and the answer's data is untyped (Object).
     */
    public HttpCall<BaseResponse<Object>> unlockDreamLover(long uid) {
        return ApiClient.getService().unlockDreamLover("V1", uid);
    }

    /**
     * The json string is sent as given, so the caller must build valid JSON; nothing is parsed or
     * checked here.
     */
    public HttpCall<BaseResponse<Object>> sendFeedExposure(String json) {
        return ApiClient.getService().sendFeedExposure("V1", json);
    }

    public HttpCall<BaseResponse<RandomMatchEntity>> getRandomMatch(String version, long uid) {
        return ApiClient.getService().getRandomMatch(version, uid);
    }

    public HttpCall<BaseResponse<List<HeartMatchData>>> getHeartMatches(String version) {
        return ApiClient.getService().getHeartMatches(version);
    }

    public HttpCall<BaseResponse<NewFeedUserResponse>> getCardUsers(String version) {
        return ApiClient.getService().getCardUsers(version);
    }

    /** Registers the sign-up's account with the completed profile and the avatar (JPEG, may be empty). */
    public HttpCall<BaseResponse<UserInfoEntity>> register(LoginRequestBean bean, byte[] avatarJpeg) {
        // Every profile value is a string: accountType and gender are turned to text with
        // String.valueOf, so an accountType of 1 is sent as "1"; token, name and birthday go in
        // unchanged.
        Map<String, String> profile = new HashMap<>();
        profile.put("accountType", String.valueOf(bean.getAccountType()));
        profile.put("token", bean.getToken());
        profile.put("name", bean.getName());
        profile.put("birthday", bean.getBirthday());
        profile.put("gender", String.valueOf(bean.getGender()));
        // An empty avatarJpeg array gives a zero-length image/jpeg part rather than no part; the
        // profile map and the image go together in one request at version V1.
        return ApiClient.getService().register("V1", profile, RequestBody.create(MediaType.get("image/jpeg"), avatarJpeg));
    }

    /** Signs in an account the server knows; an email account gives the code sent to it. */
    public HttpCall<BaseResponse<UserInfoEntity>> login(LoginRequestBean bean, String code) {
        // code is passed unchanged whatever the account type; accountType and token come from the
        // same bean getters register uses.
        return ApiClient.getService().login("V1", bean.getAccountType(), bean.getToken(), code);
    }

    /** Has the server send a sign-in code to the email address. */
    public HttpCall<BaseResponse<Object>> sendEmailCode(String email) {
        // Only asks for the code; the code the user receives is later given to login as its code
        // argument.
        return ApiClient.getService().sendEmailCode("V1", email);
    }

    public HttpCall<BaseResponse<FriendRelationResponse>> getFriend(String version, long friendUid) {
        return ApiClient.getService().getFriend(version, friendUid);
    }

    /**
     * collect is an int flag passed through as is; unlike receiveAward, no boolean is mapped here.
     */
    public HttpCall<BaseResponse<Object>> collectFriend(long friendUid, int collect) {
        return ApiClient.getService().collectFriend("V1", friendUid, collect);
    }

    public HttpCall<BaseResponse<Object>> reminderFriend(long friendUid, int reminder) {
        return ApiClient.getService().reminderFriend("V1", friendUid, reminder);
    }

    public HttpCall<BaseResponse<Object>> deleteFriend(long friendUid) {
        return ApiClient.getService().deleteFriend("V1", friendUid);
    }

    public HttpCall<BaseResponse<Object>> blockUser(long uid) {
        return ApiClient.getService().blockUser("V1", uid);
    }

    /**
     * reason and from go to the server unchanged; from is an int code chosen by the caller.
     */
    public HttpCall<BaseResponse<Object>> reportUser(long uid, String reason, int from) {
        return ApiClient.getService().reportUser("V1", uid, reason, from);
    }

    /** The signed-in user's info from the server, with the balance and the VIP period. */
    public HttpCall<BaseResponse<UserInfoEntity>> getUserInfo(String version) {
        // Unlike the no-argument getUserInfo, this asks the server; the answer is not saved, so
        // the stored copy stays as it was until saveUserInfo is called with it.
        return ApiClient.getService().getUserInfo(version);
    }

    /** Free message translations a day, from the user's config. */
    public int getTranslateMaxCount() {
        // Reads the stored user config, as do the derived getters below; each expects
        // getUserConfig to return a config, not null.
        return getUserConfig().getTranslateMaxCount();
    }

    public boolean isAutoTranslate() {
        return LocalDataSourceImpl.getInstance().isAutoTranslate();
    }

    public void setAutoTranslate(boolean autoTranslate) {
        LocalDataSourceImpl.getInstance().setAutoTranslate(autoTranslate);
    }

    public void saveUserInfo(UserInfoEntity userInfo) {
        LocalDataSourceImpl.getInstance().saveUserInfo(userInfo);
    }

    /** True the first time only: the avatar tips are shown before the first avatar pick. */
    public boolean showAvatarTips() {
        return LocalDataSourceImpl.getInstance().showAvatarTips();
    }

    /**
     * LiveData for observing changes to the stored asset value; getUserAsset gives the current
     * value once.
     */
    public LiveData<Integer> getLiveUserAsset() {
        return LocalDataSourceImpl.getInstance().getLiveUserAsset();
    }

    public int getUserAsset() {
        return LocalDataSourceImpl.getInstance().getUserAsset();
    }

    public LiveData<UserInfoEntity> getLiveUserInfo() {
        return LocalDataSourceImpl.getInstance().getLiveUserInfo();
    }

    public LiveData<VipStatusResponse> getVipLiveResult() {
        return LocalDataSourceImpl.getInstance().getVipLiveResult();
    }

    public VipStatusResponse getVipResult() {
        return LocalDataSourceImpl.getInstance().getVipResult();
    }

    public LiveData<AppConfigResponse> getLiveAppConfig() {
        return LocalDataSourceImpl.getInstance().getLiveAppConfig();
    }

    public UserConfigResponse getUserConfig() {
        return LocalDataSourceImpl.getInstance().getUserConfig();
    }

    public boolean isShowRate() {
        // Only a stored showRate of exactly 1 counts as true: 0 gives false, and so do 2 or -1.
        return getUserConfig().getShowRate() == 1;
    }

    public int getChargeChatPrice() {
        return getUserConfig().getChargeChatPrice();
    }

    public int getChargeActiveType() {
        return getUserConfig().getChargeActiveType();
    }

    public boolean isVideoCallConfirmPrice() {
        // Same rule as isShowRate: only a stored value of 1 means true, any other value false.
        return getUserConfig().getVideoCallConfirmPrice() == 1;
    }

    public HttpCall<BaseResponse<DiscountProductResponse>> getDiscountProducts(String version) {
        return ApiClient.getService().getDiscountProducts(version);
    }

    /**
     * productId and purchaseToken go to the server as given; the answer is returned, not applied
     * to the stored asset, which saveUserAsset updates.
     */
    public HttpCall<BaseResponse<GooglePayResponse>> verifyGooglePay(String version, String productId, String purchaseToken) {
        return ApiClient.getService().verifyGooglePay(version, productId, purchaseToken);
    }

    public HttpCall<BaseResponse<PayOrderResponse>> createPayOrder(String version, String productId, int channel) {
        return ApiClient.getService().createPayOrder(version, productId, channel);
    }

    public void saveUserAsset(int asset) {
        LocalDataSourceImpl.getInstance().saveUserAsset(asset);
    }

    public HttpCall<BaseResponse<Object>> postAwardShow(String version, long awardId) {
        return ApiClient.getService().postAwardShow(version, awardId);
    }

    public HttpCall<BaseResponse<AwardReceiveResponse>> receiveAward(String version, long awardId, boolean ad) {
        // The boolean becomes the int flag the service takes: ad true sends 1, false sends 0.
        return ApiClient.getService().receiveAward(version, awardId, ad ? 1 : 0);
    }

    public HttpCall<BaseResponse<AddFriendResponse>> addFriend(String version, long uid, int type, int source, String from) {
        return ApiClient.getService().addFriend(version, uid, type, source, from);
    }

    public HttpCall<BaseResponse<List<ShopProductInfo>>> getGoldProducts(String version) {
        return ApiClient.getService().getGoldProducts(version);
    }

    public HttpCall<BaseResponse<Object>> uploadLiveImage(LiveImageRequest request, byte[] jpeg) {
        // The request's fields are unpacked into separate arguments and the bytes sent as one
        // image/jpeg body; the request object itself is not sent.
        return ApiClient.getService().uploadLiveImage(request.getRoomId(), request.getOtherUid(), request.getType(), request.getTime(),
                RequestBody.create(MediaType.get("image/jpeg"), jpeg));
    }

    public HttpCall<BaseResponse<Object>> uploadLiveRecord(LiveRecordRequest request, byte[] video) {
        // Same pattern as uploadLiveImage with the clip as a video/mp4 body; startSecond and
        // endSecond are passed as given, with no check that the end follows the start.
        return ApiClient.getService().uploadLiveRecord(request.getName(), request.getRoomId(), request.getOtherUid(), request.getType(),
                request.getStartSecond(), request.getEndSecond(), RequestBody.create(MediaType.get("video/mp4"), video));
    }

    public HttpCall<BaseResponse<VideoCallStartResponse>> sendVideoCallStart(String version, VideoCallStartRequest request) {
        return ApiClient.getService().sendVideoCallStart(version, request);
    }

    public HttpCall<BaseResponse<LiveVideoConfigResponse>> getLiveVideoConfig(String version, String roomId, String otherUid) {
        return ApiClient.getService().getLiveVideoConfig(version, roomId, otherUid);
    }

    /**
     * Both this and requestSuperTransformFriend send a MatchPCRequest and get a MatchPCResponse,
     * but go to different service methods.
     */
    public HttpCall<BaseResponse<MatchPCResponse>> requestMatchTransformPC(String version, MatchPCRequest request) {
        return ApiClient.getService().requestMatchTransformPC(version, request);
    }

    public HttpCall<BaseResponse<MatchPCResponse>> requestSuperTransformFriend(String version, MatchPCRequest request) {
        return ApiClient.getService().requestSuperTransformFriend(version, request);
    }

    public HttpCall<BaseResponse<EmptyResponse>> reportGuide(String version, ReportGuideRequest request) {
        return ApiClient.getService().reportGuide(version, request);
    }

    public HttpCall<BaseResponse<CommodityResponse>> getMediaCallPrice(String version, int type, long uid, int source) {
        return ApiClient.getService().getMediaCallPrice(version, type, uid, source);
    }

    /**
     * Like the other config-derived getters, this reads the stored user config on every call, so
     * it follows the latest saved config without caching.
     */
    public int getVideoCallPurchaseGuideTime() {
        return getUserConfig().getVideoCallPurchaseGuideTime();
    }

    public boolean isBlurEffect() {
        return getUserConfig().isBlurEffect();
    }

    public boolean isTestUser() {
        return getUserConfig().isTestUser();
    }

    /** The in-call add-friend guide; without one in the config, a guide that never shows. */
    public UserConfigResponse.FriendGuide getLiveFriendGuide() {
        UserConfigResponse.FriendGuide guide = getUserConfig().getLiveFriendGuide();
        // A missing guide is replaced by a freshly constructed FriendGuide, a new instance on each
        // call, so changes made to it are not kept.
        return guide != null ? guide : new UserConfigResponse.FriendGuide();
    }

    /** The gift guide of an in-call gift message, unless its gift's guide was shown already. */
    public LanguageResponse getGiftGuideLanguage(String giftMsgId) {
        java.util.Map<String, LanguageResponse> guides = getUserConfig().getGiftGuideLanguages();
        // Either a null map or a null giftMsgId short-circuits to null before any lookup, so
        // Map.get is never called with a null key.
        LanguageResponse guide = guides == null || giftMsgId == null ? null : guides.get(giftMsgId);
        // The shown set is checked against the guide's URL, so a guide stays hidden only if the
        // value passed earlier to addShowedGiftGuide equals that URL. Example: guides maps "m1" to
        // a guide with URL "u"; after addShowedGiftGuide("u"), getGiftGuideLanguage("m1") returns
        // null.
        if (guide == null || LocalDataSourceImpl.getInstance().getShowedGiftGuides().contains(guide.getUrl())) {
            return null;
        }
        return guide;
    }

    /**
     * Adds to the set getGiftGuideLanguage checks; the value must match a guide's URL to hide that
     * guide.
     */
    public void addShowedGiftGuide(String giftLogo) {
        LocalDataSourceImpl.getInstance().addShowedGiftGuide(giftLogo);
    }

    public void addHistoryGuide(int count) {
        LocalDataSourceImpl.getInstance().addHistoryGuide(count);
    }

    /**
     * setHasRandomMatch and setLastRandomMatchTime are separate writes; a caller recording a match
     * sets each one itself.
     */
    public void setHasRandomMatch(boolean hasRandomMatch) {
        LocalDataSourceImpl.getInstance().setHasRandomMatch(hasRandomMatch);
    }

    public void setLastRandomMatchTime(long time) {
        LocalDataSourceImpl.getInstance().setLastRandomMatchTime(time);
    }

    /** The signed-in user as the IM and call screens know them. */
    public com.android.im.model.IMUser getImUser() {
        // Read from local storage on each call, and a new IMUser is built every time, so changes
        // made to the returned object don't reach storage.
        UserInfoEntity me = LocalDataSourceImpl.getInstance().getUserInfo();
        com.android.im.model.IMUser user = new com.android.im.model.IMUser();
        // With no stored user the uid is 0 and the nickname is left as IMUser's default.
        user.setUid(me != null ? me.getUid() : 0);
        if (me != null) {
            user.setNickname(me.getNickname());
        }
        return user;
    }

    public HttpCall<BaseResponse<com.fennevo.live.data.source.http.response.PushConfigListResponse>> getPushConfig() {
        return ApiClient.getService().getPushConfig();
    }

    /**
     * type is an int passed to the server as is; the answer shares the FairyBoardResponseData
     * shape of the board lists.
     */
    public HttpCall<BaseResponse<com.fennevo.live.data.source.http.response.FairyBoardResponseData>> getPushAnchors(int type) {
        return ApiClient.getService().getPushAnchors(type);
    }

    public HttpCall<BaseResponse<com.fennevo.live.data.source.http.response.ShopProductInfo>> getPushDiamond() {
        return ApiClient.getService().getPushDiamond();
    }

    public HttpCall<BaseResponse<com.fennevo.live.data.source.http.response.CommodityResponse.Data>> getPushSlot() {
        return ApiClient.getService().getPushSlot();
    }

    public HttpCall<BaseResponse<UserInfoEntity>> getPushUserInfo(long uid) {
        return ApiClient.getService().getPushUserInfo(uid);
    }

    public HttpCall<BaseResponse<CommodityResponse>> getGiftList() {
        return ApiClient.getService().getGiftList();
    }

    public HttpCall<BaseResponse<GiftShopResponse>> getGiftShopProducts() {
        return ApiClient.getService().getGiftShopProducts();
    }

    /**
     * text and targetLanguage are sent unchanged; the daily limit from getTranslateMaxCount is not
     * applied here.
     */
    public HttpCall<BaseResponse<TranslateResponse>> translate(String text, String targetLanguage) {
        return ApiClient.getService().translate(text, targetLanguage);
    }

    /** Uploads the file of a chat message (a picture, a voice); the answer is the URL it is served at. */
    public HttpCall<BaseResponse<String>> uploadImFile(java.io.File file) {
        // Same octet-stream body as uploadMomentFile, read when the body is written, but with no
        // kind argument.
        return ApiClient.getService().uploadImFile(RequestBody.create(MediaType.get("application/octet-stream"), file));
    }
}

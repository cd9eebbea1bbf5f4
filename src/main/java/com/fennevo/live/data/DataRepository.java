package com.fennevo.live.data;

import androidx.lifecycle.LiveData;

import com.common.architecture.http.base.BaseResponse;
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
import com.fennevo.live.data.source.http.response.AppConfigResponse;
import com.fennevo.live.data.source.http.response.DailyTaskResponse;
import com.fennevo.live.data.source.http.response.DreamLoverResponseData;
import com.fennevo.live.data.source.http.response.HeartMatchCountResponse;
import com.fennevo.live.data.source.http.response.MomentsTagsResponse;
import com.fennevo.live.data.source.http.response.UserConfigResponse;
import com.fennevo.live.data.source.http.response.UserInfoEntity;
import com.fennevo.live.data.source.http.response.VipStatusResponse;
import com.fennevo.live.data.source.local.LocalDataSourceImpl;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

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

    // ---- start ----
    public HttpCall<BaseResponse<AdConfigSceneResponse>> getAdConfigScene(String version) {
        return ApiClient.getService().getAdConfigScene(version);
    }

    public HttpCall<BaseResponse<FyberAdConfigResponse>> getFyberAdConfig(String version, long uid) {
        return ApiClient.getService().getFyberAdConfig(version, uid);
    }

    public HttpCall<BaseResponse<AdRewardResponse>> getFyberAdReward(String version, FyberAdConfigRequest request) {
        return ApiClient.getService().getFyberAdReward(version, request);
    }

    public HttpCall<BaseResponse<BigShopAdResponse>> getBigShop(String version, long uid) {
        return ApiClient.getService().getBigShop(version, uid);
    }

    public HttpCall<BaseResponse<AdRewardResponse>> getBigShopReward(String version, BigShopRequest request) {
        return ApiClient.getService().getBigShopReward(version, request);
    }

    public HttpCall<BaseResponse<BannerResponse>> getBanner(String version, long uid) {
        return ApiClient.getService().getBanner(version, uid);
    }

    public HttpCall<BaseResponse<AppVersionResponse>> getAppVersionInfo(String version, String versionCode, int platform) {
        return ApiClient.getService().getAppVersionInfo(version, versionCode, platform);
    }

    public HttpCall<BaseResponse<SensitiveWordResponse>> getSensitiveWords() {
        return ApiClient.getService().getSensitiveWords();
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
        return ApiClient.getService().updateUserInfo("V1", request);
    }

    public UserInfoEntity getUserInfo() {
        return LocalDataSourceImpl.getInstance().getUserInfo();
    }

    public String getAfAttribute() {
        return LocalDataSourceImpl.getInstance().getAfAttribute();
    }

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

    // (end of start)

    // ---- feeds ----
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

    // (end of feeds)

    // ---- account and pay ----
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
        return getUserConfig().getShowRate() == 1;
    }

    public int getChargeChatPrice() {
        return getUserConfig().getChargeChatPrice();
    }

    public int getChargeActiveType() {
        return getUserConfig().getChargeActiveType();
    }

    public boolean isVideoCallConfirmPrice() {
        return getUserConfig().getVideoCallConfirmPrice() == 1;
    }

    // (end of account and pay)

    // ---- call ----
    public HttpCall<BaseResponse<Object>> uploadLiveImage(LiveImageRequest request, byte[] jpeg) {
        return ApiClient.getService().uploadLiveImage(request.getRoomId(), request.getOtherUid(), request.getType(), request.getTime(),
                RequestBody.create(MediaType.get("image/jpeg"), jpeg));
    }

    public HttpCall<BaseResponse<Object>> uploadLiveRecord(LiveRecordRequest request, byte[] video) {
        return ApiClient.getService().uploadLiveRecord(request.getName(), request.getRoomId(), request.getOtherUid(), request.getType(),
                request.getStartSecond(), request.getEndSecond(), RequestBody.create(MediaType.get("video/mp4"), video));
    }

    // (end of call)
}

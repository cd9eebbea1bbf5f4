package com.fennevo.live.data;

import androidx.lifecycle.LiveData;

import com.common.architecture.http.base.BaseResponse;
import com.fennevo.live.data.source.http.ApiClient;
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

    /** The signed-in user as the IM and call screens know them. */
    public com.android.im.model.IMUser getImUser() {
        UserInfoEntity me = LocalDataSourceImpl.getInstance().getUserInfo();
        com.android.im.model.IMUser user = new com.android.im.model.IMUser(me != null ? me.getUid() : 0);
        if (me != null) {
            user.setNickname(me.getNickname());
        }
        return user;
    }

    // (end of call)
}

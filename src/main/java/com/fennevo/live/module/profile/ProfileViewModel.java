/*
 * Supplies the profile screen's state: user asset, user info, VIP status and app config LiveData
 * taken from the repository, plus values derived from them. It builds the VIP benefit banner list
 * from user config, and turns VIP start, expiry and server time into a remaining fraction and a
 * countdown label. It also answers feature flags for tasks, moments and rating, and asks for a
 * user info refresh on each resume.
 */
package com.fennevo.live.module.profile;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.fennevo.live.R;
import com.fennevo.live.data.DataRepository;
import com.fennevo.live.data.source.http.response.AppConfigResponse;
import com.fennevo.live.data.source.http.response.UserConfigResponse;
import com.fennevo.live.data.source.http.response.UserInfoEntity;
import com.fennevo.live.data.source.http.response.VipStatusResponse;
import com.fennevo.live.module.common.mvvm.CommonViewModel;

import java.util.ArrayList;
import java.util.List;

import unnamed.BannerItem;
import unnamed.DailyTaskManager;
import unnamed.EventBus;
import unnamed.FyberManager;
import unnamed.ServerTimeProvider;

public class ProfileViewModel extends CommonViewModel<DataRepository> {
    public LiveData<Integer> userAssetLiveData;
    public LiveData<UserInfoEntity> userInfoLiveData;
    public LiveData<VipStatusResponse> vipLiveData;
    public LiveData<AppConfigResponse> appConfigLiveData;

    /**
     * The LiveData fields point at the repository's own streams, so this screen sees the same
     * values as other observers of the repository.
     */
    public ProfileViewModel(@NonNull Application application, DataRepository repository) {
        super(application, repository);
        userAssetLiveData = mModel.getLiveUserAsset();
        userInfoLiveData = mModel.getLiveUserInfo();
        vipLiveData = mModel.getVipLiveResult();
        appConfigLiveData = mModel.getLiveAppConfig();
    }

    @NonNull
    public LiveData<AppConfigResponse> getAppConfigLiveData() {
        // Each getter falls back to an empty MutableLiveData when the repository gave null, so
        // callers never receive null.
        if (appConfigLiveData == null) {
            appConfigLiveData = new MutableLiveData<>();
        }
        return appConfigLiveData;
    }

    public List<BannerItem> getBannerData(Context context) {
        String bodyDisplay = mModel.getUserConfig().getVipBannerDisplay();

        List<BannerItem> dataList = new ArrayList<>();
        // Only the exact value "0" hides banners; null or any other value shows all seven. Hidden
        // mode keeps items 2, 6 and 7, giving three banners.
        boolean invisibleBanner = "0".equals(bodyDisplay);
        if (!invisibleBanner) {
            dataList.add(new BannerItem(R.drawable.vip_banner_icon_1, context.getResources().getString(R.string.vip_banner_title_1),
                    context.getResources().getString(R.string.vip_banner_desc_1)));
        }
        dataList.add(new BannerItem(R.drawable.vip_banner_icon_2, context.getResources().getString(R.string.vip_banner_title_2),
                context.getResources().getString(R.string.vip_banner_desc_2)));
        if (!invisibleBanner) {
            dataList.add(new BannerItem(R.drawable.vip_banner_icon_3, context.getResources().getString(R.string.vip_banner_title_3),
                    context.getResources().getString(R.string.vip_banner_desc_3)));
        }

        if (!invisibleBanner) {
            dataList.add(new BannerItem(R.drawable.vip_banner_icon_4, context.getResources().getString(R.string.vip_banner_title_4),
                    context.getResources().getString(R.string.vip_banner_desc_4)));
        }

        if (!invisibleBanner) {
            dataList.add(new BannerItem(R.drawable.vip_banner_icon_5, context.getResources().getString(R.string.vip_banner_title_5),
                    context.getResources().getString(R.string.vip_banner_desc_5)));
        }

        dataList.add(new BannerItem(R.drawable.vip_banner_icon_6, context.getResources().getString(R.string.vip_banner_title_6),
                context.getResources().getString(R.string.vip_banner_desc_6)));
        dataList.add(new BannerItem(R.drawable.vip_banner_icon_7, context.getResources().getString(R.string.vip_banner_title_7),
                context.getResources().getString(R.string.vip_banner_desc_7)));
        return dataList;
    }

    @NonNull
    public LiveData<Integer> getUserAsset() {
        if (userAssetLiveData == null) {
            userAssetLiveData = new MutableLiveData<>();
        }
        return userAssetLiveData;
    }

    @NonNull
    public LiveData<UserInfoEntity> getUserInfoEntity() {
        if (userInfoLiveData == null) {
            userInfoLiveData = new MutableLiveData<>();
        }
        return userInfoLiveData;
    }

    public float getVipExpireProgress() {
        // Reads the current VIP value directly, so it must already be set before this is called.
        long vipStart = getVipLiveData().getValue().getStartTime();
        long vipExpire = getVipLiveData().getValue().getExpireTime();
        long currentTime = ServerTimeProvider.get().getRealTime();
        // A non-positive start or expiry, or a non-positive span, yields 0 rather than a division
        // by zero.
        if (vipStart <= 0 || vipExpire <= 0) {
            return 0f;
        }
        long max = vipExpire - vipStart;
        if (max <= 0) {
            return 0f;
        }
        long current = currentTime - vipStart;
        if (current <= 0) {
            return 0f;
        }
        // Returns the remaining share of the VIP period; for example, start 1000, expiry 11000 and
        // now 3500 give current 2500 over max 10000, so 1 - 0.25 = 0.75.
        return 1f - (float) current / (float) max;
    }

    public String getVipExpireTime(Context context) {
        long currentTime = ServerTimeProvider.get().getRealTime();
        // Reads the repository's VIP result rather than the LiveData. The /1000 turns the
        // millisecond difference into seconds, and an expired or elapsed VIP gives an empty label.
        long diff = (mModel.getVipResult().getExpireTime() - currentTime) / 1000;
        if (diff <= 0) {
            return "";
        }
        // Bounds are strict, so exactly 86400 s falls through to hours (24) and exactly 3600 s to
        // minutes (60); for example, 90000 s shows 1 day, and 7199 s shows 1 hour because division
        // truncates.
        if (diff > 3600 * 24L) {
            int day = (int) (diff / (3600 * 24));
            return String.format(context.getResources().getString(R.string.vip_expire_days),
                    String.valueOf(day));
        } else if (diff > 3600L) {
            int hour = (int) (diff / 3600);
            return String.format(context.getResources().getString(R.string.vip_expire_hours),
                    String.valueOf(hour));
        } else if (diff > 60L) {
            int minute = (int) (diff / 60);
            return String.format(context.getResources().getString(R.string.vip_expire_minutes),
                    String.valueOf(minute));
        } else {
            return String.format(context.getResources().getString(R.string.vip_expire_seconds),
                    String.valueOf((int) diff));
        }
    }

    @NonNull
    public LiveData<VipStatusResponse> getVipLiveData() {
        if (vipLiveData == null) {
            vipLiveData = new MutableLiveData<>();
        }
        return vipLiveData;
    }

    public boolean isOpenTask() {
        return DailyTaskManager.get().isEnable();
    }

    public boolean isShowMoments() {
        UserConfigResponse response = mModel.getUserConfig();
        // Moments appear only when both the feature switch and the post switch equal 1.
        return response.getMomentsSwitch() == 1 &&
                response.getMomentsPostSwitch() == 1;
    }

    public boolean isShowRate() {
        return mModel.isShowRate();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sends a "token_get_user_info" message on each resume so user info is requested again
        // whenever the profile returns to the foreground.
        EventBus.getDefault().sendNoMsg("token_get_user_info");
    }

    public int showFyberIcon() {
        // The 3 is passed unchanged to FyberManager.getFyberType, and its result is returned as
        // is.
        return FyberManager.get().getFyberType(3);
    }
}

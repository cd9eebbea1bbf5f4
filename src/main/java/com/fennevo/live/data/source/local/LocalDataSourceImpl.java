package com.fennevo.live.data.source.local;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.fennevo.live.app.VideoChatApp;
import com.fennevo.live.data.source.LocalDataSource;
import com.fennevo.live.data.source.http.response.AppConfigResponse;
import com.fennevo.live.data.source.http.response.FyberAdConfigResponse;
import com.fennevo.live.data.source.http.response.ShopProductInfo;
import com.fennevo.live.data.source.http.response.UserConfigResponse;
import com.fennevo.live.data.source.http.response.UserInfoEntity;
import com.fennevo.live.data.source.http.response.VipStatusResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's local data: what it keeps of the server's answers between starts, in the
 * application's preferences as JSON.
 */
public class LocalDataSourceImpl implements LocalDataSource {

    private static final String GOLD_HTTP_RESPONSE = "gold_http_response";
    private static final String VIP_HTTP_RESPONSE = "vip_http_response";
    private static final String DISCOUNT_HTTP_RESPONSE = "discount_http_response";

    private static final LocalDataSourceImpl instance = new LocalDataSourceImpl();
    private final Gson gson = new Gson();

    public static LocalDataSourceImpl getInstance() {
        return instance;
    }

    /** Which genders random matching looks for: the gender filter's chosen position. */
    @Override
    public int getSelectPosition() {
        return preferences().getInt("select_position", 0);
    }

    @Override
    public void setSelectPosition(int position) {
        preferences().edit().putInt("select_position", position).apply();
    }

    private SharedPreferences preferences() {
        return VideoChatApp.get().getSharedPreferences("local_data", Context.MODE_PRIVATE);
    }

    private List<ShopProductInfo> getShopProducts(String key) {
        List<ShopProductInfo> products = gson.fromJson(preferences().getString(key, "[]"),
                new TypeToken<List<ShopProductInfo>>() {
                }.getType());
        return products == null ? new ArrayList<>() : products;
    }

    private void saveShopProducts(String key, List<ShopProductInfo> products) {
        preferences().edit().putString(key, gson.toJson(products)).apply();
    }

    /** The gold (diamond) products of the last shop answer. */
    public List<ShopProductInfo> getGoldHttpResponse() {
        return getShopProducts(GOLD_HTTP_RESPONSE);
    }

    public void saveGoldHttpResponse(List<ShopProductInfo> products) {
        saveShopProducts(GOLD_HTTP_RESPONSE, products);
    }

    /** The VIP products of the last shop answer. */
    public List<ShopProductInfo> getVipHttpResponse() {
        return getShopProducts(VIP_HTTP_RESPONSE);
    }

    public void saveVipHttpResponse(List<ShopProductInfo> products) {
        saveShopProducts(VIP_HTTP_RESPONSE, products);
    }

    /** The discount offers of the last shop answer. */
    public List<ShopProductInfo> getDiscountHttpResponse() {
        return getShopProducts(DISCOUNT_HTTP_RESPONSE);
    }

    public void saveDiscountHttpResponse(List<ShopProductInfo> products) {
        saveShopProducts(DISCOUNT_HTTP_RESPONSE, products);
    }

    // ---- account and pay ----
    private static final String USER_ASSET = "user_asset";
    private static final String USER_INFO = "user_info";
    private static final String VIP_RESULT = "vip_result";
    private static final String APP_CONFIG = "app_config";
    private static final String USER_CONFIG = "user_config";
    private static final String FYBER_AD_CONFIG_SCENE = "fyber_ad_config_scene";

    private MutableLiveData<Integer> liveUserAsset;
    private MutableLiveData<UserInfoEntity> liveUserInfo;
    private MutableLiveData<VipStatusResponse> vipLiveResult;
    private MutableLiveData<AppConfigResponse> liveAppConfig;

    private <T> T getObject(String key, Class<T> type) {
        return gson.fromJson(preferences().getString(key, "null"), type);
    }

    private void saveObject(String key, Object value) {
        preferences().edit().putString(key, gson.toJson(value)).apply();
    }

    /** A live value of what is stored under the key, holding nothing until something is. */
    private <T> MutableLiveData<T> liveOf(String key, Class<T> type) {
        MutableLiveData<T> live = new MutableLiveData<>();
        T value = getObject(key, type);
        if (value != null) {
            live.setValue(value);
        }
        return live;
    }

    /** The user's diamond balance. */
    @Override
    public int getUserAsset() {
        return preferences().getInt(USER_ASSET, 0);
    }

    public synchronized LiveData<Integer> getLiveUserAsset() {
        if (liveUserAsset == null) {
            liveUserAsset = new MutableLiveData<>();
            if (preferences().contains(USER_ASSET)) {
                liveUserAsset.setValue(getUserAsset());
            }
        }
        return liveUserAsset;
    }

    public synchronized void saveUserAsset(int asset) {
        preferences().edit().putInt(USER_ASSET, asset).apply();
        if (liveUserAsset != null) {
            liveUserAsset.postValue(asset);
        }
    }

    public UserInfoEntity getUserInfo() {
        return getObject(USER_INFO, UserInfoEntity.class);
    }

    public synchronized LiveData<UserInfoEntity> getLiveUserInfo() {
        if (liveUserInfo == null) {
            liveUserInfo = liveOf(USER_INFO, UserInfoEntity.class);
        }
        return liveUserInfo;
    }

    public synchronized void saveUserInfo(UserInfoEntity userInfo) {
        saveObject(USER_INFO, userInfo);
        if (liveUserInfo != null) {
            liveUserInfo.postValue(userInfo);
        }
    }

    /** The user's VIP period; without one, a period with no times. */
    public VipStatusResponse getVipResult() {
        VipStatusResponse vip = getObject(VIP_RESULT, VipStatusResponse.class);
        return vip != null ? vip : new VipStatusResponse();
    }

    public synchronized LiveData<VipStatusResponse> getVipLiveResult() {
        if (vipLiveResult == null) {
            vipLiveResult = liveOf(VIP_RESULT, VipStatusResponse.class);
        }
        return vipLiveResult;
    }

    public synchronized void saveVipResult(VipStatusResponse vip) {
        saveObject(VIP_RESULT, vip);
        if (vipLiveResult != null) {
            vipLiveResult.postValue(vip);
        }
    }

    public AppConfigResponse getAppConfig() {
        return getObject(APP_CONFIG, AppConfigResponse.class);
    }

    public synchronized LiveData<AppConfigResponse> getLiveAppConfig() {
        if (liveAppConfig == null) {
            liveAppConfig = liveOf(APP_CONFIG, AppConfigResponse.class);
        }
        return liveAppConfig;
    }

    public synchronized void saveAppConfig(AppConfigResponse config) {
        saveObject(APP_CONFIG, config);
        if (liveAppConfig != null) {
            liveAppConfig.postValue(config);
        }
    }

    /** The user's switches and prices; before the server's first answer, its defaults (all off). */
    public UserConfigResponse getUserConfig() {
        UserConfigResponse config = getObject(USER_CONFIG, UserConfigResponse.class);
        return config != null ? config : new UserConfigResponse();
    }

    public void saveUserConfig(UserConfigResponse config) {
        saveObject(USER_CONFIG, config);
    }

    public FyberAdConfigResponse getFyberAdConfigScene() {
        return getObject(FYBER_AD_CONFIG_SCENE, FyberAdConfigResponse.class);
    }

    public void setFyberAdConfigScene(FyberAdConfigResponse config) {
        saveObject(FYBER_AD_CONFIG_SCENE, config);
    }

    private static final String SEND_GIFT_ALLOWED = "send_gift_allowed";

    /**
     * Whether the server lets this user send gifts; when it says no, a purchase comes first
     * (GiftSendPurchaseLimitDialog). Allowed until the server has said otherwise.
     */
    public boolean isSendGiftAllowed() {
        return preferences().getBoolean(SEND_GIFT_ALLOWED, true);
    }

    public void saveSendGiftAllowed(boolean allowed) {
        preferences().edit().putBoolean(SEND_GIFT_ALLOWED, allowed).apply();
    }

    private static final String SHOWED_GIFT_GUIDES = "showed_gift_guides";

    /** Records that the gift bubble guide offering this gift logo has been shown. */
    public void addShowedGiftGuide(String giftLogo) {
        java.util.Set<String> showed = new java.util.HashSet<>(getShowedGiftGuides());
        showed.add(String.valueOf(giftLogo));
        preferences().edit().putStringSet(SHOWED_GIFT_GUIDES, showed).apply();
    }

    public java.util.Set<String> getShowedGiftGuides() {
        return preferences().getStringSet(SHOWED_GIFT_GUIDES, new java.util.HashSet<>());
    }

    /** When the weekly-award guide was last offered (server time, ms). */
    public long getLastGuideWeekReceiveTime() {
        return preferences().getLong("last_guide_week_receive_time", 0);
    }

    public void setLastGuideWeekReceiveTime(long time) {
        preferences().edit().putLong("last_guide_week_receive_time", time).apply();
    }

    /** When the user's free diamonds expire (ms), 0 if none. */
    public long getDiamondExpireTime() {
        return preferences().getLong("diamond_expire_time", 0);
    }

    public int getRandomMatchCount() {
        return preferences().getInt("random_match_count", 0);
    }

    /** The group-match guide is due until it has been shown. */
    public boolean isNeedGroupMatchGuide() {
        return preferences().getBoolean("need_group_match_guide", true);
    }

    public void setGroupMatchGuide(boolean needGuide) {
        preferences().edit().putBoolean("need_group_match_guide", needGuide).apply();
    }

    public boolean isPermissionGuide() {
        return preferences().getBoolean("permission_guide", true);
    }

    public void setPermissionGuide(boolean firstShow) {
        preferences().edit().putBoolean("permission_guide", firstShow).apply();
    }

    // ---- call ----
    /** Whether the guide before a first simulated call has been shown. */
    public boolean hasGuideSimulationCall() {
        return preferences().getBoolean("guide_simulation_call", false);
    }

    public void setGuideSimulationCall(boolean shown) {
        preferences().edit().putBoolean("guide_simulation_call", shown).apply();
    }

    /** The users called last in party calls, newest first, at most 20. */
    private List<Long> getRecentFriendCallUserIds() {
        List<Long> ids = gson.fromJson(preferences().getString("recent_friend_call_user_ids", "[]"),
                new TypeToken<List<Long>>() {
                }.getType());
        return ids == null ? new ArrayList<>() : ids;
    }

    public void addRecentFriendCallUserId(long uid) {
        List<Long> ids = getRecentFriendCallUserIds();
        ids.remove(uid);
        ids.add(0, uid);
        while (ids.size() > 20) {
            ids.remove(ids.size() - 1);
        }
        preferences().edit().putString("recent_friend_call_user_ids", gson.toJson(ids)).apply();
    }

    /** How many calls went into the history since its guide was shown. */
    public void addHistoryGuide(int count) {
        preferences().edit().putInt("history_guide_count", preferences().getInt("history_guide_count", 0) + count).apply();
    }

    public void setHasRandomMatch(boolean hasRandomMatch) {
        preferences().edit().putBoolean("has_random_match", hasRandomMatch).apply();
    }

    public void setLastRandomMatchTime(long time) {
        preferences().edit().putLong("last_random_match_time", time).apply();
    }

    /** The developer IM settings (dev mode, dev host), null until saved. */
    public com.fennevo.live.module.developer.IMDevConfig getIMDevConfig() {
        return gson.fromJson(preferences().getString("im_dev_config", null), com.fennevo.live.module.developer.IMDevConfig.class);
    }

    public void saveIMDevConfig(com.fennevo.live.module.developer.IMDevConfig config) {
        preferences().edit().putString("im_dev_config", gson.toJson(config)).apply();
    }

    private static final String AVATAR_TIPS_SHOWN = "avatar_tips_shown";

    /** True until asked once: the avatar tips come before the first avatar pick only. */
    public boolean showAvatarTips() {
        boolean show = !preferences().getBoolean(AVATAR_TIPS_SHOWN, false);
        preferences().edit().putBoolean(AVATAR_TIPS_SHOWN, true).apply();
        return show;
    }

    private static final String AUTO_TRANSLATE = "auto_translate";

    /** Whether chat messages are translated without asking; off until switched on. */
    public boolean isAutoTranslate() {
        return preferences().getBoolean(AUTO_TRANSLATE, false);
    }

    public void setAutoTranslate(boolean autoTranslate) {
        preferences().edit().putBoolean(AUTO_TRANSLATE, autoTranslate).apply();
    }
}

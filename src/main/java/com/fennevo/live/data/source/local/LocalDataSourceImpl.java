package com.fennevo.live.data.source.local;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.fennevo.live.app.VideoChatApp;
import com.fennevo.live.data.source.LocalDataSource;
import com.fennevo.live.data.source.http.response.AdConfigSceneResponse;
import com.fennevo.live.data.source.http.response.AppConfigResponse;
import com.fennevo.live.data.source.http.response.BannerResponse;
import com.fennevo.live.data.source.http.response.BigShopAdResponse;
import com.fennevo.live.data.source.http.response.FyberAdConfigResponse;
import com.fennevo.live.data.source.http.response.ShopProductInfo;
import com.fennevo.live.data.source.http.response.UserConfigResponse;
import com.fennevo.live.data.source.http.response.UserInfoEntity;
import com.fennevo.live.data.source.http.response.VipDiscountConfigResponse;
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

    /** Sets a live value at once on the main thread, or posts it there from another thread. */
    private static <T> void publish(MutableLiveData<T> live, T value) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            live.setValue(value);
        } else {
            live.postValue(value);
        }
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
            publish(liveUserAsset, asset);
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
            publish(liveUserInfo, userInfo);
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
            publish(vipLiveResult, vip);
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
            publish(liveAppConfig, config);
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

    private static final String AD_CONFIG_SCENE = "ad_config_scene";
    private static final String BANNER_DATA = "banner_data";
    private static final String BIG_SHOP_RV_CONFIG = "big_shop_rv_config";
    private static final String VIP_DISCOUNT_POPS = "vip_discount_pops";

    private long getLong(String key) {
        return preferences().getLong(key, 0);
    }

    private void putLong(String key, long value) {
        preferences().edit().putLong(key, value).apply();
    }

    private int getInt(String key) {
        return preferences().getInt(key, 0);
    }

    private void putInt(String key, int value) {
        preferences().edit().putInt(key, value).apply();
    }

    /** The install attribution (JSON of media source, campaign, ...), null until it arrives. */
    public String getAfAttribute() {
        return preferences().getString("af_attribute", null);
    }

    /** The language the user chose for the app, null for the device's. */
    public String getAppLanguage() {
        return preferences().getString("app_language", null);
    }

    /** The first entry into the app today (server time). */
    public long getEnterAppTime() {
        return getLong("enter_app_time");
    }

    public void setEnterAppTime(long time) {
        putLong("enter_app_time", time);
    }

    public void setGroupMatchFreeMultipleCount(int count) {
        putInt("group_match_free_multiple_count", count);
    }

    public long getGroupMatchLastUseTime() {
        return getLong("group_match_last_use_time");
    }

    public void setGroupMatchLastUseTime(long time) {
        putLong("group_match_last_use_time", time);
    }

    public void setAdConfigScene(AdConfigSceneResponse config) {
        saveObject(AD_CONFIG_SCENE, config);
    }

    private AdConfigSceneResponse adConfigScene() {
        AdConfigSceneResponse config = getObject(AD_CONFIG_SCENE, AdConfigSceneResponse.class);
        return config != null ? config : new AdConfigSceneResponse();
    }

    public boolean isMessageAdCacheEnable() {
        return adConfigScene().getMessageNativeBannerCache() == 1;
    }

    public boolean isProfileInterstitialCacheAdEnable() {
        return adConfigScene().getProfileInterstitialCache() == 1;
    }

    public boolean isVipInterstitialAdCacheEnable() {
        return adConfigScene().getVipInterstitialCache() == 1;
    }

    public boolean isRandomMatchAdCacheEnable() {
        return adConfigScene().getRandomMatchNativeCache() == 1;
    }

    public boolean isProfileInterstitialAdEnable() {
        return adConfigScene().getProfileInterstitial() == 1;
    }

    public boolean isVipInterstitialAdEnable() {
        return adConfigScene().getVipInterstitial() == 1;
    }

    public long getFyberAdConfigUpdateTime() {
        return getLong("fyber_ad_config_update_time");
    }

    public void setFyberAdConfigUpdateTime(long time) {
        putLong("fyber_ad_config_update_time", time);
    }

    /** Rewarded videos watched today. */
    public int getFyberAdConfigRVCount() {
        return getInt("fyber_ad_config_rv_count");
    }

    public void setFyberAdConfigRVCount(int count) {
        putInt("fyber_ad_config_rv_count", count);
    }

    public void setFyberAdConfigMaxRVCount(int count) {
        putInt("fyber_ad_config_max_rv_count", count);
    }

    /** Rewarded videos that may be watched a day. */
    public int getFyberAdConfigMaxRVCount() {
        return getInt("fyber_ad_config_max_rv_count");
    }

    public void saveBigShopRVConfig(BigShopAdResponse config) {
        saveObject(BIG_SHOP_RV_CONFIG, config);
    }

    public BannerResponse getBannerData() {
        return getObject(BANNER_DATA, BannerResponse.class);
    }

    public void setBannerData(BannerResponse banner) {
        saveObject(BANNER_DATA, banner);
    }

    public void setDiamondExpireTime(long time) {
        putLong("diamond_expire_time", time);
    }

    /** When the free-diamond countdown was last set (device time). */
    public long getDiamondShowTime() {
        return getLong("diamond_show_time");
    }

    public void setDiamondShowTime(long time) {
        putLong("diamond_show_time", time);
    }

    public int getShowCardCount() {
        return getInt("show_card_count");
    }

    public void setShowCardCount(int count) {
        putInt("show_card_count", count);
    }

    public long getAppBackTime() {
        return getLong("app_back_time");
    }

    public void setAppBackTime(long time) {
        putLong("app_back_time", time);
    }

    public int getShowBindEmailCount() {
        return getInt("show_bind_email_count");
    }

    public void setShowBindEmailCount(int count) {
        putInt("show_bind_email_count", count);
    }

    public int getTotalBindEmailCount() {
        return getInt("total_bind_email_count");
    }

    public void setTotalBindEmailCount(int count) {
        putInt("total_bind_email_count", count);
    }

    public long getShowBindEmailTime() {
        return getLong("show_bind_email_time");
    }

    public void setShowBindEmailTime(long time) {
        putLong("show_bind_email_time", time);
    }

    /** When the gender popup last showed, and how often today. */
    public long getShowOptimizeTime() {
        return getLong("show_optimize_time");
    }

    public void setShowOptimizeTime(long time) {
        putLong("show_optimize_time", time);
    }

    public int getShowOptimizeCount() {
        return getInt("show_optimize_count");
    }

    public void setShowOptimizeCount(int count) {
        putInt("show_optimize_count", count);
    }

    public boolean isVipUser() {
        UserInfoEntity user = getUserInfo();
        return user != null && user.getIsVip() == 1;
    }

    public long getVipDiscountConfigUpdateTime() {
        return getLong("vip_discount_config_update_time");
    }

    public void setVipDiscountConfigUpdateTime(long time) {
        putLong("vip_discount_config_update_time", time);
    }

    /** Pops of the VIP-discount popup per scene key ("SCENE_liveTime": times, last). */
    private org.json.JSONObject vipDiscountPops() {
        try {
            return new org.json.JSONObject(preferences().getString(VIP_DISCOUNT_POPS, "{}"));
        } catch (org.json.JSONException e) {
            return new org.json.JSONObject();
        }
    }

    public void resetVipDiscountPopTimes() {
        preferences().edit().remove(VIP_DISCOUNT_POPS).apply();
    }

    /** Drops the pops of scenes that the config no longer has. */
    public void clearVipDiscountRemovedConfigs(VipDiscountConfigResponse config) {
        org.json.JSONObject pops = vipDiscountPops();
        java.util.Set<String> kept = new java.util.HashSet<>();
        if (config != null && config.getSceneConfigs() != null) {
            for (VipDiscountConfigResponse.SceneConfig scene : config.getSceneConfigs()) {
                kept.add(scene.key());
            }
        }
        java.util.Iterator<String> keys = pops.keys();
        while (keys.hasNext()) {
            if (!kept.contains(keys.next())) {
                keys.remove();
            }
        }
        preferences().edit().putString(VIP_DISCOUNT_POPS, pops.toString()).apply();
    }

    public int getVipDiscountPopTotalTimes() {
        int total = 0;
        org.json.JSONObject pops = vipDiscountPops();
        java.util.Iterator<String> keys = pops.keys();
        while (keys.hasNext()) {
            total += pops.optJSONObject(keys.next()).optInt("times");
        }
        return total;
    }

    public int getVipDiscountPopTimes(String scene, int liveTime) {
        org.json.JSONObject pop = vipDiscountPops().optJSONObject(scene + "_" + liveTime);
        return pop != null ? pop.optInt("times") : 0;
    }

    public long getVipDiscountLastPopTime(String scene, int liveTime) {
        org.json.JSONObject pop = vipDiscountPops().optJSONObject(scene + "_" + liveTime);
        return pop != null ? pop.optLong("last") : 0;
    }

    /** Counts a pop of the scene now: its times and last time (the total adds up the times). */
    public void recordVipDiscountPop(String scene, int liveTime) {
        org.json.JSONObject pops = vipDiscountPops();
        try {
            pops.put(scene + "_" + liveTime, new org.json.JSONObject().put("times", getVipDiscountPopTimes(scene, liveTime) + 1)
                    .put("last", System.currentTimeMillis()));
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        preferences().edit().putString(VIP_DISCOUNT_POPS, pops.toString()).apply();
    }
    /** The developer IM settings (dev mode, dev host), null until saved. */
    /** The stored developer IM settings, or the defaults (off, no host, server time) when none are stored. */
    public com.fennevo.live.module.developer.IMDevConfig getIMDevConfig() {
        com.fennevo.live.module.developer.IMDevConfig config = gson.fromJson(preferences().getString("im_dev_config", null), com.fennevo.live.module.developer.IMDevConfig.class);
        return config != null ? config : new com.fennevo.live.module.developer.IMDevConfig();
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

    /** The texts a peer's gift request is shown with (one at random). */
    public List<String> getMessageTemplate() {
        List<String> templates = gson.fromJson(preferences().getString("message_template", "[]"),
                new TypeToken<List<String>>() {
                }.getType());
        return templates == null ? new ArrayList<>() : templates;
    }

    public void saveMessageTemplate(List<String> templates) {
        preferences().edit().putString("message_template", gson.toJson(templates)).apply();
    }

    /** The VIP's switch for translating without the count limit. */
    public boolean isVipTranslationSwitchOn() {
        return preferences().getBoolean("vip_translation_switch", true);
    }

    public void setVipTranslationSwitch(boolean on) {
        preferences().edit().putBoolean("vip_translation_switch", on).apply();
    }

    /** Whether the user's chats are timed (burn after reading); off until switched on. */
    public boolean isTiming() {
        return preferences().getBoolean("im_timing", false);
    }

    public void setTiming(boolean timing) {
        preferences().edit().putBoolean("im_timing", timing).apply();
    }

    /** Whether a paid call asks the user to confirm its price first (user config switch 1). */
    public boolean isVideoCallConfirmPrice() {
        return getUserConfig().getVideoCallConfirmPrice() == 1;
    }

    /** Successful matches after which the match page reloads its ads (user config). */
    public int getMatchTimesRefreshAds() {
        return getUserConfig().getMatchTimesRefreshAds();
    }

    /**
     * Whether the match call with this user may turn into a paid call: the server's switch is on and,
     * when friends are left out (excludeFriend), the user is not a friend (friend status 1).
     */
    public boolean isMatchToPCAvailable(com.fennevo.live.data.im.IMLiveUserWrapper user, boolean excludeFriend) {
        return getUserConfig().getMatchToPcSwitch() == 1 && !(excludeFriend && user.getFriendStatus() == 1);
    }
}

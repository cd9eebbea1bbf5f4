/*
 * Drives the main screen. onCreate connects IM, attaches the diamond-message and incoming-call
 * handlers and registers EventBus callbacks. It then starts a batch of independent server requests
 * whose results mostly land in the DataRepository (mModel) or LocalDataSourceImpl. Results the
 * screen reacts to go out through the LiveData and SingleLiveEvent fields. The VIP discount path
 * runs from the config fetch to VipDiscountSceneTimer, then to fetchVipDiscountPopup and on to
 * showVipDiscountDialog, with total, per-scene and interval limits checked before the request and
 * again before showing. onDestroy detaches the two IM handlers and stops that timer.
 */
package com.fennevo.live.module.main;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.im.model.IMUser;
import com.android.im.model.mediacall.IMMediaCallConnectInfo;
import com.android.im.model.newmsg.IMMessage;
import com.android.im.model.newmsg.MsgGuideEntity;
import com.common.architecture.http.base.BaseResponse;
import com.common.architecture.http.exception.HttpError;
import com.common.architecture.livedata.SingleLiveEvent;
import com.common.architecture.utils.DateUtil;
import com.google.gson.Gson;
import com.fennevo.live.R;
import com.fennevo.live.app.VideoChatApp;
import com.fennevo.live.data.AppViewModel;
import com.fennevo.live.data.DataRepository;
import com.fennevo.live.data.IMViewModel;
import com.fennevo.live.data.eventbus.BigShopAdEvent;
import com.fennevo.live.data.eventbus.FyberAdEvent;
import com.fennevo.live.data.eventbus.FyberAdRewordEvent;
import com.fennevo.live.data.eventbus.InterstitialAdEvent;
import com.fennevo.live.data.im.IMLiveUserWrapper;
import com.fennevo.live.data.im.IMUserFactory;
import com.fennevo.live.data.source.http.ServerProtocol;
import com.fennevo.live.data.source.http.ServerProtocol.HomeType;
import com.fennevo.live.data.source.http.request.BigShopRequest;
import com.fennevo.live.data.source.http.request.FyberAdConfigRequest;
import com.fennevo.live.data.source.http.request.UpdateUserInfoRequest;
import com.fennevo.live.data.source.http.response.AdConfigSceneResponse;
import com.fennevo.live.data.source.http.response.AdRewardResponse;
import com.fennevo.live.data.source.http.response.AppVersionResponse;
import com.fennevo.live.data.source.http.response.BannerResponse;
import com.fennevo.live.data.source.http.response.BaseUserInfoEntity;
import com.fennevo.live.data.source.http.response.BigShopAdResponse;
import com.fennevo.live.data.source.http.response.CardNumberResponse;
import com.fennevo.live.data.source.http.response.FyberAdConfigResponse;
import com.fennevo.live.data.source.http.response.GetAwardResponse;
import com.fennevo.live.data.source.http.response.GetFirstDiscountResponse;
import com.fennevo.live.data.source.http.response.GroupMatchCountResponse;
import com.fennevo.live.data.source.http.response.MatchAvatarResponse;
import com.fennevo.live.data.source.http.response.PostFirstDiscountResponse;
import com.fennevo.live.data.source.http.response.RandomMatchEntity;
import com.fennevo.live.data.source.http.response.SensitiveWordResponse;
import com.fennevo.live.data.source.http.response.UserConfigResponse;
import com.fennevo.live.data.source.http.response.AppConfigResponse;
import com.fennevo.live.data.source.http.response.UserInfoEntity;
import com.fennevo.live.data.source.http.response.VipDiscountConfigResponse;
import com.fennevo.live.data.source.http.response.VipDiscountPopupResponse;
import com.fennevo.live.data.source.local.LocalDataSourceImpl;
import com.fennevo.live.module.common.mvvm.CommonViewModel;
import com.fennevo.live.module.live.HomeFragment;
import com.fennevo.live.module.match.party.LivingPartyFragment;
import com.fennevo.live.module.member.discount.VipDiscountEvent;
import com.fennevo.live.module.pay.event.PayResultEvent;
import com.module.common.analytics.tga.VideoCallTrackerInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.GsonTypeToken;
import unnamed.AppInitializer;
import unnamed.TimeUtils;
import unnamed.CheckUtil;
import unnamed.EventCenter;
import unnamed.PushTopicManager;
import unnamed.AvatarPool;
import unnamed.Callback;
import unnamed.UserPropertyManager;
import unnamed.PushDialogManager;
import unnamed.EventTracker;
import unnamed.ErrorLogger;
import unnamed.ResponseCallback;
import unnamed.EventBus;
import unnamed.ImClientManager;
import unnamed.OverlayPermissionChecker;
import unnamed.DeviceInfoUtils;
import unnamed.DiscoverPageChecker;
import unnamed.BackgroundExecutor;
import unnamed.FriendGuideMessageBuilder;
import unnamed.CountdownTimerManager;
import unnamed.VipRewardHelper;
import unnamed.Pair2;
import unnamed.AwardEvent;
import unnamed.BannerManager;
import unnamed.DiamondMessageListener;
import unnamed.HttpCall;
import unnamed.NotificationPermissionUtils;
import unnamed.AppUtils;
import unnamed.TranslateCounter;
import unnamed.MediaCallStateManager;
import unnamed.AdEvents;
import unnamed.VipDiscountSceneTimer;
import unnamed.ServerTimeProvider;
import unnamed.SensitiveWordManager;
import unnamed.ActivityTracker;
import unnamed.GoldNotification;
import unnamed.MediaCallHandler;
import unnamed.MediaCallNotification;
import unnamed.VideoCallFloatNotification;
import unnamed.VideoCallManager;

/**
 * mModel comes from CommonViewModel and is the DataRepository passed to the two-argument
 * constructor; nearly every method here reads or writes through it.
 */
public class MainActivityViewModel extends CommonViewModel<DataRepository> {

    /**
     * Static, so one value is shared by every instance and outlives a single view model; onCreate
     * sets it back to false each time it runs.
     */
    public static boolean launchHandled;

    /**
     * Set before the getAward request goes out and cleared in both onSuccess and onError, so a
     * second getAward call while one is in flight returns without sending a request.
     */
    public boolean awardRequesting;
    /**
     * The same in-flight guard for requestPostFirstDiscount; it is cleared on success or error,
     * including a success whose status or data is then rejected.
     */
    public boolean postFirstDiscountRequesting;

    /**
     * Points at the repository's live user info when built with the two-argument constructor; with
     * the one-argument constructor it stays null until getUserInfoEntity fills it with an empty
     * MutableLiveData.
     */
    public LiveData<UserInfoEntity> userInfoLive;
    /**
     * Holds -1 until the first tab token arrives; the match-page-show and main-tab-hide tokens set
     * 0, and the match-page-hide and main-tab-show tokens set 1.
     */
    public MutableLiveData<Integer> tabState = new MutableLiveData<>(-1);
    /**
     * Starts false and turns true when token_login_out fires; isLoginOut reads it, and nothing
     * here sets it back.
     */
    public MutableLiveData<Boolean> loginOutState = new MutableLiveData<>(false);

    // 优化选择性别的弹框类型
    public SingleLiveEvent<Integer> genderPopupStyle = new SingleLiveEvent<>();
    /**
     * Posted by checkUpdate only when the version call succeeds with data; failures post nothing.
     */
    public SingleLiveEvent<AppVersionResponse> appVersion = new SingleLiveEvent<>();
    /**
     * The getAward result for a request that is not the first; a first request sends an AwardEvent
     * instead.
     */
    public SingleLiveEvent<GetAwardResponse> award = new SingleLiveEvent<>();
    /**
     * Posted true only when getAward was called with isFailed and the request failed or returned
     * no data.
     */
    public SingleLiveEvent<Boolean> awardFailed = new SingleLiveEvent<>();
    /**
     * showGenderDialog posts true from every exit that does not post a popup style, so an observer
     * hears back on each call either way.
     */
    public SingleLiveEvent<Boolean> genderDialog = new SingleLiveEvent<>();
    /**
     * requestGetFirstDiscount posts here when isRefresh is false and to firstDiscountRefresh when
     * it is true.
     */
    public SingleLiveEvent<GetFirstDiscountResponse> firstDiscount = new SingleLiveEvent<>();
    public SingleLiveEvent<GetFirstDiscountResponse> firstDiscountRefresh = new SingleLiveEvent<>();
    /**
     * Posted when requestPostFirstDiscount gets a successful reply that carries data.
     */
    public SingleLiveEvent<PostFirstDiscountResponse> postFirstDiscount = new SingleLiveEvent<>();
    // VIP 优惠弹框
    public SingleLiveEvent<VipDiscountPopupResponse> vipDiscountPopupEvent = new SingleLiveEvent<>();
    /** The user config the server answered, once stored. */
    public SingleLiveEvent<UserConfigResponse> userConfig = new SingleLiveEvent<>();

    /**
     * Null until fetchVipDiscountConfig succeeds with data; the total and per-scene limit checks
     * treat null as blocked.
     */
    public VipDiscountConfigResponse vipDiscountConfig;
    /**
     * The popup fetched for a scene and not yet shown; showVipDiscountDialog publishes it and then
     * clears it, so one fetched popup is published at most once.
     */
    public VipDiscountPopupResponse vipDiscountPopup;

    /**
     * Leaves userInfoLive unset and skips the analytics setup that the two-argument constructor
     * does.
     */
    public MainActivityViewModel(@NonNull Application application) {
        super(application);
    }

    public MainActivityViewModel(@NonNull Application application, DataRepository mModel) {
        super(application, mModel);
        // Wired before initAnalyticsStats runs, which may ask the activity to finish through
        // postFinishActivityEvent when no user is stored.
        userInfoLive = mModel.getLiveUserInfo();
        initAnalyticsStats(getApplication());
    }

    /**
     * The handlers and EventBus callbacks are registered before the startup requests go out, so
     * tokens that those replies or other screens send afterwards reach this view model; several of
     * the fetches return early when no user is stored.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        PushTopicManager.getInstance().subscribeTopic();
        // the signed-in user's IM connection, before the app-wide IM handlers are added to it
        VideoChatApp.get().getAppViewModelProvider().get(IMViewModel.class).connectIM();
        // Both handlers are final fields, so onDestroy removes the exact instances added here.
        ImClientManager.getInstance().addIMDiamondMsgHandler(imDiamondMsgHandler);
        ImClientManager.getInstance().addMediaCallHandler(incomingCallHandler);
        // Records the first entry time of the day (see saveEnterAppTime) as soon as the screen
        // starts.
        saveEnterAppTime();
        // These callbacks use setValue, which LiveData accepts only on the main thread, so the tab
        // tokens have to be delivered there.
        EventBus.getDefault().register(this, "token_on_match_page_show", new Callback() {
            @Override
            public void call() {
                tabState.setValue(0);
            }
        });
        EventBus.getDefault().register(this, "token_on_match_page_hide", new Callback() {
            @Override
            public void call() {
                tabState.setValue(1);
            }
        });
        EventBus.getDefault().register(this, "token_main_tab_show", new Callback() {
            @Override
            public void call() {
                tabState.setValue(1);
            }
        });
        EventBus.getDefault().register(this, "token_main_tab_hide", new Callback() {
            @Override
            public void call() {
                tabState.setValue(0);
            }
        });
        EventBus.getDefault().register(this, "token_login_out", new Callback() {
            @Override
            public void call() {
                loginOutState.setValue(true);
            }
        });
        // Attribution can arrive after startup, so the af property check that initAnalyticsStats
        // already ran is repeated when token_af_first_attribute fires.
        EventBus.getDefault().register(this, "token_af_first_attribute", new Callback() {
            @Override
            public void call() {
                checkSendAdProperty();
            }
        });
        // A finished rewarded video for a scene asks the server for its reward; a rewarded reply
        // raises FyberAdRewordEvent, which the registration below handles.
        EventBus.getDefault().register(this, FyberAdEvent.class, FyberAdEvent.class, event -> {
            if (event != null) {
                getFyberAdReward(event.getScene());
            }
        });
        // the diamonds a rewarded video earned show as the gold banner over the top activity; the
        // home page's own video shows its reward popup instead
        EventBus.getDefault().register(this, FyberAdRewordEvent.class, FyberAdRewordEvent.class, event -> {
            if (event.getScene() != HomeFragment.FYBER_SCENE) {
                GoldNotification.build(ActivityTracker.getInstance().getTopActivity(), String.valueOf(event.getGold())).showNotification();
            }
        });
        // The match entity rides on the token and goes straight to startRandomMatchCall.
        EventBus.getDefault().register(this, "token_random_match_success", RandomMatchEntity.class, this::startRandomMatchCall);
        // A finished store ad asks the server for the store reward by ad id; see getBigShopReward.
        EventBus.getDefault().register(this, BigShopAdEvent.class, BigShopAdEvent.class, event -> {
            if (event != null) {
                getBigShopReward(event.getAdId());
            }
        });
        // After a non-VIP purchase the two ad configs are reloaded, and the two tokens re-run
        // fetchAppConfig and fetchUserConfig through the registrations further down; a VIP
        // purchase does none of this here.
        EventBus.getDefault().register(this, PayResultEvent.class, PayResultEvent.class, event -> {
            if (event.isVip()) return;
            fetchAdConfigScene();
            fetchFyberAdConfigScene();
            EventBus.getDefault().sendNoMsg("token_get_app_config");
            EventBus.getDefault().sendNoMsg("token_update_user_config");
        });
        
        // 注册 VIP 优惠事件监听器
        EventBus.getDefault().register(this, "token_vip_discount_allowed", () -> {
            showVipDiscountDialog();
        });
        
        // A scene trigger from elsewhere enters the same path that the scene timer's listener
        // uses.
        EventBus.getDefault().register(this, VipDiscountEvent.class, VipDiscountEvent.class, event -> {
            fetchVipDiscountPopup(event.scene, event.liveTime);
        });
        EventBus.getDefault().register(this, "token_group_match_refresh_avatar", () -> {
            refreshMatchAvatar();
        });
        // These three tokens let any sender refresh user info, user config or app config without
        // holding a reference to this view model.
        EventBus.getDefault().register(this, "token_get_user_info", this::refreshUserInfo);
        EventBus.getDefault().register(this, "token_update_user_config", this::fetchUserConfig);
        EventBus.getDefault().register(this, "token_get_app_config", this::fetchAppConfig);
        // Reset here so the flag starts false for this main screen.
        launchHandled = false;
        // The startup fetches are each enqueued on their own and none waits for another, so no
        // handler below may assume an earlier reply has arrived.
        fetchUserConfig();
        fetchAppConfig();
        sendFirebaseEvent();
        // Refreshes the server clock that setAppBackTime below and the daily-reset checks in later
        // replies read through getRealTime.
        ServerTimeProvider.get().freshTime();
        fetchAdConfigScene();
        getBanner();
        getSensitiveWords();
        PushDialogManager.getInstance().initializePush(true);
        AppInitializer.getInstance().initialize();
        // Stamps the app back time with the server clock at startup.
        setAppBackTime();
        fetchFyberAdConfigScene();
        // Returns at once for VIP users, so no scene timer starts for them.
        fetchVipDiscountConfig();
        fetchBigShopRVConfig();
        // Skipped once a positive card count is stored.
        getExposureUsers();
        getGroupMatchAccelerationCount();
    }

    @Override
    public void onDestroy() {
        // Undoes the handler registrations from onCreate and stops the VIP scene timer that a
        // successful fetchVipDiscountConfig started.
        super.onDestroy();
        ImClientManager.getInstance().removeIMDiamondMsgHandler(imDiamondMsgHandler);
        ImClientManager.getInstance().removeMediaCallHandler(incomingCallHandler);
        VipDiscountSceneTimer.get().stopTimer();
    }

    /**
     * 检查并发送广告属性
     */
    private void checkSendAdProperty() {
        // The stored af attribute is a JSON object; an empty string means there is nothing to
        // send, and a parse failure is only logged.
        String afAttribute = mModel.getAfAttribute();
        if (TextUtils.isEmpty(afAttribute)) {
            return;
        }
        try {
            Map<String, String> afAttributes = new Gson().fromJson(afAttribute, Map.class);
            EventCenter.getInstance().checkSendAfProperty(afAttributes);
        } catch (Exception e) {
            ErrorLogger.e(e);
        }
    }

    // 发送首次进入app时间，当天多次进入不记录
    private void saveEnterAppTime() {
        // The stored time is overwritten only when it falls on a different day from now, so it
        // keeps the first entry of the current day; for example, entries at 09:00 and 15:00 on one
        // day leave 09:00, and an entry on the next day replaces it.
        long firstGetTime = mModel.getEnterAppTime();

        long nowTime = ServerTimeProvider.get().getRealTime();
        boolean isSameDay = DateUtil.isSameDay(firstGetTime, nowTime);

        if (!isSameDay) {
            mModel.setEnterAppTime(nowTime);
        }
    }

    /**
     * 获取群聊免费user数量
     */
    private void getGroupMatchAccelerationCount() {
        // A successful reply with data stores the server's free count; a failed status or empty
        // data falls back to the local daily reset, while a network error changes nothing.
        mModel.getGroupMatchAccelerationCount("V1").enqueue(
                new ResponseCallback<BaseResponse<GroupMatchCountResponse>>() {
                    @Override
                    public void onSuccess(HttpCall<BaseResponse<GroupMatchCountResponse>> call, BaseResponse<GroupMatchCountResponse> response) {
                        if (!response.isSuccess()) {
                            refreshGroupMatchCountForLocal();
                            return;
                        }

                        GroupMatchCountResponse data = response.getData();
                        if (data != null) {
                            mModel.setGroupMatchFreeMultipleCount(data.getResult());
                        } else {
                            refreshGroupMatchCountForLocal();
                        }
                    }

                    @Override
                    public void onError(HttpCall<BaseResponse<GroupMatchCountResponse>> call, HttpError error) {
                        super.onError(call, error);
                    }

                    @Override
                    public void onStart(HttpCall<BaseResponse<GroupMatchCountResponse>> call) {
                    }
                }
        );
    }

    /**
     * 群聊免费user量当天第一次使用，count更新为0
     */
    private void refreshGroupMatchCountForLocal() {
        // Resets the free count to 0 and restamps the time only on the first call of a new day;
        // later calls on the same day keep the stored count, so a count of 2 stamped yesterday
        // reads 0 after today's first call.
        long firstGetTime = mModel.getGroupMatchLastUseTime();

        long nowTime = ServerTimeProvider.get().getRealTime();
        boolean isSameDay = DateUtil.isSameDay(firstGetTime, nowTime);

        if (!isSameDay) {
            mModel.setGroupMatchFreeMultipleCount(0);
            mModel.setGroupMatchLastUseTime(nowTime);
        }
    }

    /** Stores the signed-in user's info from the server: the user, the balance and the VIP period. */
    private void refreshUserInfo() {
        // Unlike most requests here this one is not bound with bindUntilDestroy; it runs whenever
        // token_get_user_info fires.
        mModel.getUserInfo("V1").enqueue(new ResponseCallback<BaseResponse<UserInfoEntity>>() {
            @Override
            public void onSuccess(HttpCall<BaseResponse<UserInfoEntity>> call, BaseResponse<UserInfoEntity> response) {
                UserInfoEntity user = response.getData();
                if (response.isSuccess() && user != null) {
                    mModel.saveUserInfo(user);
                    mModel.saveUserAsset(user.getBalance());
                    // A null VIP field leaves the previously saved VIP result in place.
                    if (user.getVip() != null) {
                        LocalDataSourceImpl.getInstance().saveVipResult(user.getVip());
                    }
                }
            }
        });
    }

    /** The server's user config, stored; an empty or failed answer keeps the stored one. */
    private void fetchUserConfig() {
        // Needs a stored user for the uid; with none the request is skipped.
        BaseUserInfoEntity userInfo = getUserInfo();
        if (userInfo == null) return;
        mModel.fetchUserConfig("V1", userInfo.getUid()).bindUntilDestroy(this)
                .enqueue(new ResponseCallback<BaseResponse<UserConfigResponse>>() {
                    @Override
                    public void onSuccess(HttpCall<BaseResponse<UserConfigResponse>> call, BaseResponse<UserConfigResponse> response) {
                        if (response.isSuccess() && response.getData() != null) {
                            // Saved before userConfig is posted, so observers that read the stored
                            // config see the new one.
                            LocalDataSourceImpl.getInstance().saveUserConfig(response.getData());
                            userConfig.setValue(response.getData());
                        }
                    }
                });
    }

    /** The server's app config, stored; an empty or failed answer keeps the stored one. */
    private void fetchAppConfig() {
        // Runs at startup, after a non-VIP purchase and whenever token_get_app_config fires.
        mModel.fetchAppConfig("V1").bindUntilDestroy(this)
                .enqueue(new ResponseCallback<BaseResponse<AppConfigResponse>>() {
                    @Override
                    public void onSuccess(HttpCall<BaseResponse<AppConfigResponse>> call, BaseResponse<AppConfigResponse> response) {
                        if (response.isSuccess() && response.getData() != null) {
                            LocalDataSourceImpl.getInstance().saveAppConfig(response.getData());
                        }
                    }
                });
    }

    /**
     * 刷新匹配头像
     */
    private void refreshMatchAvatar() {
        // Hands the server's avatar list to AvatarPool as the real avatars; a failed or empty
        // reply makes no call.
        mModel.getMatchAvatar("V1").enqueue(new ResponseCallback<BaseResponse<MatchAvatarResponse>>() {
            @Override
            public void onSuccess(HttpCall<BaseResponse<MatchAvatarResponse>> call, BaseResponse<MatchAvatarResponse> response) {
                if (response.isSuccess() && response.getData() != null) {
                    AvatarPool.get().setRealAvatar(response.getData().getResult());
                }
            }

            @Override
            public void onError(HttpCall<BaseResponse<MatchAvatarResponse>> call, HttpError error) {
                super.onError(call, error);
            }

            @Override
            public void onStart(HttpCall<BaseResponse<MatchAvatarResponse>> call) {
            }
        });
    }

    /**
     * 当广告上传成功后，获取后台签发的广告奖励
     */
    private void getBigShopReward(int adId) {
        // Needs a stored user even though only the ad id is sent; with no user no request is made.
        BaseUserInfoEntity userInfo = mModel.getUserInfo();
        if (userInfo == null) return;
        mModel.getBigShopReward("V1", new BigShopRequest(adId))
                .bindUntilDestroy(this)
                .enqueue(new ResponseCallback<BaseResponse<AdRewardResponse>>() {
                    @Override
                    public void onSuccess(HttpCall<BaseResponse<AdRewardResponse>> call, BaseResponse<AdRewardResponse> response) {
                        if (!response.isSuccess()) return;
                        AdRewardResponse data = response.getData();
                        if (data == null) return;
                        // Only a positive gold amount counts as a reward: it is tracked and then
                        // sent as FyberAdRewordEvent with scene 0, and the handler in onCreate
                        // decides from the scene whether the gold banner shows. Unlike the video
                        // reward, the daily watch count is not touched here.
                        if (data.getGold() > 0) {
                            try {
                                JSONObject object = new JSONObject();
                                object.put("diamond_receive", data.getGold());
                                EventCenter.getInstance().sendEvent("store_rv_reward_click", object);
                            } catch (Exception e) {
                                ErrorLogger.e(EventCenter.TAG, e);
                            }
                            //发送广告奖励事件
                            EventBus.getDefault().send(new FyberAdRewordEvent(data.getGold(), 0), FyberAdRewordEvent.class);
                        }
                    }

                    @Override
                    public void onError(HttpCall<BaseResponse<AdRewardResponse>> call, HttpError error) {
                        super.onError(call, error);
                    }

                    @Override
                    public void onStart(HttpCall<BaseResponse<AdRewardResponse>> call) {
                    }
                });
    }


    /**
     * 当广告上传成功后，获取后台签发的广告奖励
     */
    private void getFyberAdReward(int scene) {
        // Reports the finished video for the scene, sent as a string, together with a freshly
        // generated id on each call.
        BaseUserInfoEntity userInfo = mModel.getUserInfo();
        if (userInfo == null) return;
        mModel.getFyberAdReward("V1", new FyberAdConfigRequest(String.valueOf(scene), AppUtils.generateUUID()))
                .bindUntilDestroy(this)
                .enqueue(new ResponseCallback<BaseResponse<AdRewardResponse>>() {
                    @Override
                    public void onSuccess(HttpCall<BaseResponse<AdRewardResponse>> call, BaseResponse<AdRewardResponse> response) {
                        if (!response.isSuccess()) return;
                        AdRewardResponse data = response.getData();
                        if (data == null) return;
                        // A zero or negative gold reply is ignored: no tracking, no count and no
                        // event.
                        if (data.getGold() > 0) {
                            try {
                                JSONObject object = new JSONObject();
                                object.put("from", String.valueOf(scene));
                                object.put("diamond_get_amount", String.valueOf(data.getGold()));
                                EventCenter.getInstance().sendEvent("rv_ad_video_diamond_receive", object);
                            } catch (Exception e) {
                                ErrorLogger.e(EventCenter.TAG, e);
                            }
                            //广告观看次数+1
                            LocalDataSourceImpl.getInstance().setFyberAdConfigRVCount(
                                    LocalDataSourceImpl.getInstance().getFyberAdConfigRVCount() + 1);
                            //发送广告奖励事件
                            EventBus.getDefault().send(new FyberAdRewordEvent(data.getGold(), scene), FyberAdRewordEvent.class);
                        }
                    }

                    @Override
                    public void onError(HttpCall<BaseResponse<AdRewardResponse>> call, HttpError error) {
                        super.onError(call, error);
                    }

                    @Override
                    public void onStart(HttpCall<BaseResponse<AdRewardResponse>> call) {
                    }
                });
    }

    /**
     * 获取广告场景配置
     */
    private void fetchAdConfigScene() {

        // Runs at startup and again after a non-VIP purchase.
        mModel.getAdConfigScene("V1")
                .bindUntilDestroy(this)
                .enqueue(new ResponseCallback<BaseResponse<AdConfigSceneResponse>>() {
                    @Override
                    public void onSuccess(HttpCall<BaseResponse<AdConfigSceneResponse>> call, BaseResponse<AdConfigSceneResponse> response) {
                        if (!response.isSuccess()) {
                            return;
                        }
                        // Stored first, even when the data is null, and the three cache checks
                        // below then read their flags through mModel.
                        mModel.setAdConfigScene(response.getData());

                        //解析完毕，执行广告缓存操作
                        if (isInterstitialCacheAdEnable()) {
                            AdEvents.getInstance().cacheInterstitialAd("INTERSTITIAL_AD_UNIT_ID");
                        }

                        if (isRandomMatchAdCacheEnable()) {
                            AdEvents.getInstance().cacheNativeAd("NATIVE_AD_UNIT_ID");
                        }

                        if (isMessageAdCacheEnable()) {//缓存消息页广告
                            AdEvents.getInstance().cacheNativeBannerAd("NATIVE_BANNER_AD_UNIT_ID", 0);
                        }
                    }

                    @Override
                    public void onStart(HttpCall<BaseResponse<AdConfigSceneResponse>> call) {
                    }
                });
    }

    /**
     * 获取FYBER广告配置
     */
    private void fetchFyberAdConfigScene() {
        // Needs a stored user for the uid; with none nothing is requested and no end token is
        // sent.
        BaseUserInfoEntity userInfo = getUserInfo();
        if (userInfo == null) return;

        mModel.getFyberAdConfig("V1", userInfo.getUid())
                .bindUntilDestroy(this)
                .enqueue(new ResponseCallback<BaseResponse<FyberAdConfigResponse>>() {
                    @Override
                    public void onSuccess(HttpCall<BaseResponse<FyberAdConfigResponse>> call, BaseResponse<FyberAdConfigResponse> response) {
                        if (!response.isSuccess()) {
                            return;
                        }
                        FyberAdConfigResponse res = response.getData();
                        if (res != null) {
                            ArrayList<FyberAdConfigResponse.FyberAdConfigData> fyberAdConfigResponses = res.getResult();
                            // A missing or empty list keeps the stored config, count and maximum
                            // unchanged.
                            if (fyberAdConfigResponses != null && fyberAdConfigResponses.size() > 0) {
                                // A zero update time means no config was ever stored; either that
                                // or a stamp from another day resets the watch count and restamps
                                // the time. The stamp changes only here, so it marks when the
                                // current day's count began; for example, a stamp from 23:00
                                // yesterday and a reply at 08:00 today reset the count.
                                if (mModel.getFyberAdConfigUpdateTime() == 0
                                        || !DateUtil.isSameDay(mModel.getFyberAdConfigUpdateTime(), ServerTimeProvider.get().getRealTime())) {
                                    // 首次配置或跨天，重置观看次数
                                    mModel.setFyberAdConfigRVCount(0);
                                    mModel.setFyberAdConfigUpdateTime(ServerTimeProvider.get().getRealTime());
                                }
                                mModel.setFyberAdConfigScene(response.getData());
                                // The daily maximum comes from the reward count of the first
                                // config entry only.
                                mModel.setFyberAdConfigMaxRVCount(fyberAdConfigResponses.get(0).getRewardCount());
                            }
                            //解析完，发出数据更新完毕事件
                        }
                        // Sent after any reply with a successful status, including one with no
                        // data or an empty list, so listeners get a signal either way; a failed
                        // status or network error sends nothing.
                        EventBus.getDefault().sendNoMsg("token_get_fyber_config_end");
                    }

                    @Override
                    public void onStart(HttpCall<BaseResponse<FyberAdConfigResponse>> call) {
                    }
                });
    }

    /**
     * 获取商店激励视频配置
     */
    private void fetchBigShopRVConfig() {
        // The data is saved whatever it holds, and then token_big_shop_rv_config_success tells
        // listeners that the store config was updated.
        BaseUserInfoEntity userInfo = mModel.getUserInfo();
        if (userInfo == null) return;
        mModel.getBigShop("V1", userInfo.getUid())
                .bindUntilDestroy(this)
                .enqueue(new ResponseCallback<BaseResponse<BigShopAdResponse>>() {
                    @Override
                    public void onSuccess(HttpCall<BaseResponse<BigShopAdResponse>> call, BaseResponse<BigShopAdResponse> response) {
                        if (!response.isSuccess()) {
                            return;
                        }
                        LocalDataSourceImpl.getInstance().saveBigShopRVConfig(response.getData());
                        EventBus.getDefault().sendNoMsg("token_big_shop_rv_config_success");
                    }

                    @Override
                    public void onError(HttpCall<BaseResponse<BigShopAdResponse>> call, HttpError error) {
                        super.onError(call, error);
                    }

                    @Override
                    public void onStart(HttpCall<BaseResponse<BigShopAdResponse>> call) {
                    }
                });
    }

    /**
     * 获取 banner 配置，先使用本地缓存
     */
    private void getBanner() {
        // Needs a stored user; the cached banner is applied before the request so the screen has
        // one without waiting.
        BaseUserInfoEntity userInfo = getUserInfo();
        if (userInfo == null) return;
        BannerResponse bannerData = mModel.getBannerData();
        if (bannerData != null) {
            BannerManager.getInstance().setBanner(bannerData);
        }
        mModel.getBanner("V1", userInfo.getUid())
                .bindUntilDestroy(this)
                .enqueue(new ResponseCallback<BaseResponse<BannerResponse>>() {
                    @Override
                    public void onSuccess(HttpCall<BaseResponse<BannerResponse>> call, BaseResponse<BannerResponse> response) {
                        if (!response.isSuccess()) {
                            return;
                        }
                        BannerResponse data = response.getData();
                        // Checked before setBannerData below: the fresh banner is applied and
                        // announced only when no cache existed, such as on the first run;
                        // otherwise it is only stored and is applied from the cache the next time
                        // getBanner runs.
                        if (mModel.getBannerData() == null) {
                            BannerManager.getInstance().setBanner(data);
                            EventBus.getDefault().sendNoMsg("token_banner_update");
                        }
                        mModel.setBannerData(data);
                    }

                    @Override
                    public void onError(HttpCall<BaseResponse<BannerResponse>> call, HttpError error) {
                        super.onError(call, error);
                    }

                    @Override
                    public void onStart(HttpCall<BaseResponse<BannerResponse>> call) {
                    }
                });
    }

    /**
     * 检查app版本
     */
    public void checkUpdate(Context context) {
        // Sends the installed version code as a string; the result goes to appVersion, and errors
        // are dropped without posting anything.
        mModel.getAppVersionInfo("V1", String.valueOf(AppUtils.getInstance().getVersionCode(context)), 0)
                .bindUntilDestroy(this)
                .enqueue(new ResponseCallback<BaseResponse<AppVersionResponse>>() {
                    @Override
                    public void onSuccess(HttpCall<BaseResponse<AppVersionResponse>> call, BaseResponse<AppVersionResponse> response) {
                        if (!response.isSuccess()) return;
                        AppVersionResponse data = response.getData();
                        if (data == null) return;
                        appVersion.setValue(data);
                    }

                    @Override
                    public void onError(HttpCall<BaseResponse<AppVersionResponse>> call, HttpError error) {
                    }

                    @Override
                    public void onStart(HttpCall<BaseResponse<AppVersionResponse>> call) {
                    }
                });
    }

    /**
     * Only a user config whose getAbTestDiscoverPage value is the string "2" counts; no config
     * means false.
     */
    public boolean isFullScreenDiscover() {
        UserConfigResponse config = getUserConfig();
        if (config != null) {
            return "2".equals(config.getAbTestDiscoverPage());
        }
        return false;
    }

    /**
     * 获取黑名单词
     */
    private void getSensitiveWords() {
        // Blank words are dropped and the rest are lowercased and de-duplicated before they reach
        // SensitiveWordManager; for example, ["Spam", "", "spam"] adds the single word "spam". An
        // empty or missing list adds nothing.
        mModel.getSensitiveWords().bindUntilDestroy(this)
                .enqueue(new ResponseCallback<BaseResponse<SensitiveWordResponse>>() {
                    @Override
                    public void onSuccess(HttpCall<BaseResponse<SensitiveWordResponse>> call, BaseResponse<SensitiveWordResponse> response) {
                        if (!response.isSuccess()) {
                            return;
                        }
                        SensitiveWordResponse data = response.getData();
                        if (data == null) {
                            return;
                        }
                        ArrayList<String> result = data.getResult();
                        if (result != null && result.size() > 0) {
                            ArrayList<String> list = new ArrayList<>();
                            for (int i = 0; i < result.size(); i++) {
                                if (!TextUtils.isEmpty(result.get(i))) {
                                    list.add(result.get(i).toLowerCase());
                                }
                            }
                            SensitiveWordManager.getInstance().addSensitiveWordMap(new HashSet<>(list));
                        }
                    }

                    @Override
                    public void onError(HttpCall<BaseResponse<SensitiveWordResponse>> call, HttpError error) {
                        super.onError(call, error);
                    }

                    @Override
                    public void onStart(HttpCall<BaseResponse<SensitiveWordResponse>> call) {
                    }
                });
    }

    /**
     * Reads the award fields from the message's extension extra, a JSON object of string values;
     * each numeric field is parsed only when present, and any failure, such as a message without
     * MsgGuideEntity data or a non-numeric value, returns null instead of throwing.
     */
    private GetAwardResponse getIMAwardResponse(IMMessage msg) {
        if (CheckUtil.notNull(msg)) {
            try {
                MsgGuideEntity extensionData = (MsgGuideEntity) msg.extensionData;
                Map<String, String> map = new Gson().fromJson(extensionData.extra, new GsonTypeToken<Map<String, String>>() {
                }.getType());
                // An empty extra or an empty object yields null.
                if (!TextUtils.isEmpty(extensionData.extra) && map != null && map.size() > 0) {
                    String code = map.get("code");
                    String configId = map.get("configId");//结果ID
                    String gold = map.get("gold");//结果钻石数量
                    String clickAction = map.get("clickAction");
                    String closeAction = map.get("closeAction");
                    String genderSelectAction = map.get("genderSelectAction");
                    String intervalTime = map.get("intervalTime");
                    String nextTime = map.get("nextTime");
                    String enabledAd = map.get("enabledAd");
                    GetAwardResponse mAwardResponse = new GetAwardResponse();
                    // code is set even when it is absent; the other fields keep GetAwardResponse's
                    // defaults when they are missing.
                    mAwardResponse.setCode(code);
                    if (!TextUtils.isEmpty(configId)) {
                        mAwardResponse.setId(Long.parseLong(configId));
                    }
                    if (!TextUtils.isEmpty(gold)) {
                        mAwardResponse.setGold(Long.parseLong(gold));
                    }
                    if (!TextUtils.isEmpty(clickAction)) {
                        mAwardResponse.setClickAction(Integer.parseInt(clickAction));
                    }
                    if (!TextUtils.isEmpty(closeAction)) {
                        mAwardResponse.setCloseAction(Integer.parseInt(closeAction));
                    }
                    if (!TextUtils.isEmpty(genderSelectAction)) {
                        mAwardResponse.setGenderSelectAction(Integer.parseInt(genderSelectAction));
                    }
                    if (!TextUtils.isEmpty(nextTime)) {
                        mAwardResponse.setNextTime(Long.parseLong(nextTime));
                    }
                    if (!TextUtils.isEmpty(enabledAd)) {
                        mAwardResponse.setEnabledAd(Boolean.parseBoolean(enabledAd));
                    }
                    return mAwardResponse;
                }
            } catch (Exception e) {
            }
        }
        return null;
    }

    /**
     * Attached in onCreate and removed in onDestroy as this same instance.
     */
    public final DiamondMessageListener imDiamondMsgHandler = new DiamondMessageListener() {
        @Override
        public void onVipMessageReceived(IMMessage ims) {
            // VipRewardHelper handles the daily VIP reward message, with no callback passed.
            VipRewardHelper.getVipDailyReward(ims, null);
        }

        @Override
        public void onVipMessageExpired(IMMessage ims) {
            // vip邮件内的领取奖励已过期，刷新个人信息
            EventBus.getDefault().sendNoMsg("token_get_user_info");
        }

        // nextTime is an absolute moment, and subtracting the app clock gives the wait still left.
        // The wait and the wall-clock time it was stored are saved so that getAward can resume the
        // countdown later; for example, a nextTime 600000 ms ahead stores 600000 and starts the
        // timer at that value. Messages without a positive nextTime are ignored.
        @Override
        public void onMessageReceived(IMMessage ims) {
            GetAwardResponse response = getIMAwardResponse(ims);
            if (response != null) {
                if (response.getNextTime() > 0) {
                    long expireTime = response.getNextTime() - TimeUtils.getAppCurrentTime();
                    mModel.setDiamondExpireTime(expireTime);
                    mModel.setDiamondShowTime(System.currentTimeMillis());
                    CountdownTimerManager.get().initTimer(expireTime);
                    EventBus.getDefault().send(new AwardEvent(response), AwardEvent.class);
                }
            }
        }

        // The same countdown bookkeeping as onMessageReceived, but without announcing an
        // AwardEvent, so it only restarts the timer.
        @Override
        public void onMessageCountDown(IMMessage ims) {
            GetAwardResponse response = getIMAwardResponse(ims);
            if (response != null) {
                if (response.getNextTime() > 0) {
                    long expireTime = response.getNextTime() - TimeUtils.getAppCurrentTime();
                    mModel.setDiamondExpireTime(expireTime);
                    CountdownTimerManager.get().initTimer(expireTime);
                    mModel.setDiamondShowTime(System.currentTimeMillis());
                }
            }
        }
    };

    /**
     * Incoming calls, app-wide: over the top activity a simulated call (source 19) rings as its
     * card, any other call as the video call card; a call that comes while one rings is left.
     */
    public final MediaCallHandler incomingCallHandler = new MediaCallHandler() {
        @Override
        public void onComingIn(IMMediaCallConnectInfo info) {
            Activity top = ActivityTracker.getInstance().getTopActivity();
            // With no top activity there is nothing to show a card over, so the call is dropped
            // just like one that arrives while a card is up.
            if (top == null || VideoCallFloatNotification.isShowing || MediaCallNotification.visible) {
                return;
            }
            if (info.source == ServerProtocol.LiveVideoType.MEDIA_CALL_SIMULATION.source) {
                MediaCallNotification.build(top, info).showNotification();
            } else {
                VideoCallFloatNotification.build(top, info).showNotification();
            }
        }
    };

    /** A random match found its partner (their stream preloaded): the call goes on in the call screen. */
    private void startRandomMatchCall(RandomMatchEntity match) {
        ServerProtocol.LiveVideoType source = ServerProtocol.LiveVideoType.MEDIA_CALL_MATCH;
        // The matched user becomes the call's first user, with match-call tracking, before the
        // call screen opens over the top activity.
        IMLiveUserWrapper partner = IMUserFactory.createLiveWrapperUser(match, true, source);
        VideoCallManager.get().setFirstUser(partner, new VideoCallTrackerInfo(source.source, 0, 0));
        LivingPartyFragment.start(ActivityTracker.getInstance().getTopActivity());
    }

    /**
     * Resumes or requests the free-diamond award. A running countdown means there is nothing to
     * do, and a stored countdown still inside its window is restarted with the time left.
     * Otherwise the stored pair is cleared and, unless a request is already in flight, the server
     * is asked.
     */
    public void getAward(boolean isFailed, boolean isFirst) {
        if (CountdownTimerManager.get().isStart()) {
            return;
        }
        long expireDiamond = mModel.getDiamondExpireTime();
        long beforeDiamondTime = mModel.getDiamondShowTime();
        // For example, with an expire of 600000 ms and a showing 200000 ms ago, 200000 < 600000,
        // so the timer restarts at 400000 ms and no request is made. A zero expire falls through
        // to clearing and requesting.
        if (expireDiamond > 0 && System.currentTimeMillis() - beforeDiamondTime < expireDiamond) {
            //如果上次获取到奖励的耗费时间小于倒计时时间，则广播出换算后的剩余时间
            long curDelay = expireDiamond - (System.currentTimeMillis() - beforeDiamondTime);
            CountdownTimerManager.get().initTimer(curDelay);
            return;
        } else {
            mModel.setDiamondExpireTime(0);
            mModel.setDiamondShowTime(0);
        }
        if (awardRequesting) {
            return;
        }
        awardRequesting = true;
        mModel.getAward("V1")
                .bindUntilDestroy(this)
                .enqueue(new ResponseCallback<BaseResponse<GetAwardResponse>>() {
                    @Override
                    public void onSuccess(HttpCall<BaseResponse<GetAwardResponse>> call, BaseResponse<GetAwardResponse> response) {
                        awardRequesting = false;
                        if (response.isSuccess()) {
                            GetAwardResponse data = response.getData();
                            if (data != null) {
                                // A first award is marked as first and as showing the discount,
                                // and is broadcast as an AwardEvent; a later award goes to the
                                // award live event.
                                if(isFirst) {
                                    data.setFirst(true);
                                    data.setShowDiscount(true);
                                    EventBus.getDefault().send(new AwardEvent(data), AwardEvent.class);
                                    // Each outcome reports its own result codes to EventTracker;
                                    // the non-first success path reports nothing.
                                    EventTracker.freeCoinConfigPullResultEvent("1","1","0");
                                } else {
                                    award.setValue(data);
                                }
                            } else {
                                // No data and a failed status both post awardFailed only when the
                                // caller asked with isFailed.
                                if (isFailed) {
                                    awardFailed.setValue(true);
                                }
                                EventTracker.freeCoinConfigPullResultEvent("1","0","3");
                            }
                        } else {
                            if (isFailed) {
                                awardFailed.setValue(true);
                            }
                            EventTracker.freeCoinConfigPullResultEvent("0","-1","2");
                        }
                    }

                    @Override
                    public void onError(HttpCall<BaseResponse<GetAwardResponse>> call, HttpError error) {
                        super.onError(call, error);
                        awardRequesting = false;
                        if (isFailed) {
                            awardFailed.setValue(true);
                        }
                        EventTracker.freeCoinConfigPullResultEvent("0","-1","1");
                    }

                    @Override
                    public void onStart(HttpCall<BaseResponse<GetAwardResponse>> call) {
                    }
                });

    }

    /**
     * 曝光用户数量，卡片数量占位
     */
    public void getExposureUsers() {
        // Skipped once a positive card count is stored; only a positive reply is saved, narrowed
        // to int, so a zero reply leaves the next call to ask again.
        if (mModel.getShowCardCount() > 0) return;
        mModel.getExposureUsers("V1", 16)
                .bindUntilDestroy(this)
                .enqueue(new ResponseCallback<BaseResponse<CardNumberResponse>>() {
                    @Override
                    public void onSuccess(HttpCall<BaseResponse<CardNumberResponse>> call, BaseResponse<CardNumberResponse> response) {
                        if (!response.isSuccess()) {
                            return;
                        }
                        CardNumberResponse data = response.getData();
                        if (data == null) {
                            return;
                        }
                        long result = data.getResult();
                        if (result > 0) {
                            mModel.setShowCardCount((int) result);
                        }
                    }

                    @Override
                    public void onError(HttpCall<BaseResponse<CardNumberResponse>> call, HttpError error) {
                        super.onError(call, error);
                    }

                    @Override
                    public void onStart(HttpCall<BaseResponse<CardNumberResponse>> call) {
                    }
                });
    }

    /**
     * Returns the stored back time that setAppBackTime writes with the server clock.
     */
    public long getAppBackTime() {
        return mModel.getAppBackTime();
    }

    /**
     * Stores the current server time as the app back time.
     */
    public void setAppBackTime() {
        mModel.setAppBackTime(ServerTimeProvider.get().getRealTime());

    }

    /**
     * Each profile ad that is shown raises its count in TranslateCounter and records the time of
     * this showing.
     */
    public void onProfileAdShowed() {
        TranslateCounter.get().addProfileAdShowCount();
        TranslateCounter.get().updateProfileAdShowTime();
    }

    /**
     * The same count and time bookkeeping for VIP ads.
     */
    public void onVipAdShowed() {
        TranslateCounter.get().addVipAdShowCount();
        TranslateCounter.get().updateVipAdShowTime();
    }

    /**
     * Not bound with bindUntilDestroy; isRefresh only chooses which live event receives the data,
     * and a failed status or empty data posts nothing.
     */
    public void requestGetFirstDiscount(final boolean isRefresh) {
        mModel.getFirstDiscount("V1").enqueue(new ResponseCallback<BaseResponse<GetFirstDiscountResponse>>() {
            @Override
            public void onSuccess(HttpCall<BaseResponse<GetFirstDiscountResponse>> call, BaseResponse<GetFirstDiscountResponse> response) {
                if (!response.isSuccess()) {
                    return;
                }
                GetFirstDiscountResponse data = response.getData();
                if (data == null) {
                    return;
                }
                if (!isRefresh) {
                    firstDiscount.setValue(data);
                } else {
                    firstDiscountRefresh.setValue(data);
                }
            }

            @Override
            public void onStart(HttpCall<BaseResponse<GetFirstDiscountResponse>> call) {
            }

            @Override
            public void onError(HttpCall<BaseResponse<GetFirstDiscountResponse>> call, HttpError error) {
                super.onError(call, error);
            }
        });
    }

    /**
     * Returns at once while a post is in flight.
     */
    public void requestPostFirstDiscount() {
        if (postFirstDiscountRequesting) {
            return;
        }
        postFirstDiscountRequesting = true;
        mModel.postFirstDiscount("V1").enqueue(new ResponseCallback<BaseResponse<PostFirstDiscountResponse>>() {
            @Override
            public void onSuccess(HttpCall<BaseResponse<PostFirstDiscountResponse>> call, BaseResponse<PostFirstDiscountResponse> response) {
                postFirstDiscountRequesting = false;
                if (!response.isSuccess()) {
                    return;
                }
                PostFirstDiscountResponse data = response.getData();
                if (data == null) {
                    return;
                }
                postFirstDiscount.setValue(data);
            }

            @Override
            public void onStart(HttpCall<BaseResponse<PostFirstDiscountResponse>> call) {

            }

            @Override
            public void onError(HttpCall<BaseResponse<PostFirstDiscountResponse>> call, HttpError error) {
                super.onError(call, error);
                postFirstDiscountRequesting = false;
            }
        });
    }

    /**
     * Pass-through to the repository's ad cache flags, which fetchAdConfigScene also reads.
     */
    public boolean isMessageAdCacheEnable() {
        return mModel.isMessageAdCacheEnable();
    }

    public boolean isInterstitialCacheAdEnable() {
        return mModel.isProfileInterstitialCacheAdEnable()
                || mModel.isVipInterstitialAdCacheEnable();
    }

    public boolean isRandomMatchAdCacheEnable() {
        return mModel.isRandomMatchAdCacheEnable();
    }

    /**
     * && binds before ||, so profileType 2 reads the VIP interstitial flag and any other type
     * reads the profile flag; for example, type 1 with the profile flag off gives false whatever
     * the VIP flag says.
     */
    public boolean isInterstitialAdEnable(int profileType) {
        return mModel.isProfileInterstitialAdEnable() && profileType != 2 || mModel.isVipInterstitialAdEnable() && profileType == 2;
    }

    /**
     * The bind-email shown count, total and time are stored in the repository and simply passed
     * through here.
     */
    public void setShowBindEmailCount(int num) {
        mModel.setShowBindEmailCount(num);
    }

    public int getShowBindEmailCount() {
        return mModel.getShowBindEmailCount();
    }

    public void setTotalBindEmailCount(int num) {
        mModel.setTotalBindEmailCount(num);
    }

    public int getTotalBindEmailCount() {
        return mModel.getTotalBindEmailCount();
    }

    public void setShowBindEmailTime(long time) {
        mModel.setShowBindEmailTime(time);
    }

    public long getShowBindEmailTime() {
        return mModel.getShowBindEmailTime();
    }

    /**
     * The guide needs both the multiple-match switch set to 1 and the repository's own guide flag.
     */
    public boolean isNeedGroupMatchGuide() {
        boolean isSwitchOpen = mModel.getUserConfig().getMultipleMatchEnable() == 1;
        return isSwitchOpen && mModel.isNeedGroupMatchGuide();
    }

    /**
     * Returns the first configured home type paired with the first type that passes the filters;
     * the first entry itself is not filtered. A missing config, a disabled priority, a parse error
     * or a list where nothing passes gives RANDOM_MATCH twice. For example, a list that opens with
     * DISCOVER_HOT while the discover switch is off, followed by FAIRY_BOARD with a positive
     * location, gives DISCOVER_HOT then FAIRY_BOARD.
     */
    public Pair2<HomeType, HomeType> getHomeType() {
        HomeType defaultHomeType = HomeType.RANDOM_MATCH;
        try {
            UserConfigResponse config = mModel.getUserConfig();
            if (config.isFunctionPriorityEnable()) {
                String priorityDisplay = config.getFunctionPriorityDisplay();

                String[] homeOrders = priorityDisplay.split(",");
                HomeType firstDisplay = HomeType.valueOf(Integer.parseInt(homeOrders[0]));
                for (String homeStyle : homeOrders) {
                    HomeType type = HomeType.valueOf(Integer.parseInt(homeStyle));
                    // Both discover types need the discover switch set to "1" and the matching
                    // page reported by DiscoverPageChecker.
                    if (HomeType.DISCOVER_HOT == type &&
                            !("1".equals(config.getDiscoverSwitch()) && DiscoverPageChecker.hasHotPage(config))) {
                        continue;
                    }
                    if (HomeType.DISCOVER_CARD == type &&
                            !("1".equals(config.getDiscoverSwitch()) && DiscoverPageChecker.hasCardPage(config))) {
                        continue;
                    }
                    String fairyBoardLocation = config.getFairyBoardLocation();
                    // The fairy board needs a positive location; an empty one skips it, and a
                    // non-numeric one throws, which lands in the default pair.
                    if (HomeType.FAIRY_BOARD == type && (TextUtils.isEmpty(fairyBoardLocation) || Integer.parseInt(fairyBoardLocation) <= 0)) {
                        continue;
                    }
                    // 后台配置游戏时只有动态开启的用户才可以展示
                    if (HomeType.DISCOVER_GAME == type && getUserConfig().getMomentsSwitch() != 1) {
                        continue;
                    }
                    return new Pair2<>(firstDisplay, type);
                }
            }
            return new Pair2<>(defaultHomeType, defaultHomeType);
        } catch (Exception e) {
            ErrorLogger.d(e);
        }
        return new Pair2<>(defaultHomeType, defaultHomeType);
    }

    /**
     * 初始化一些跟统计相关的信息
     */
    public void initAnalyticsStats(Context context) {
        // With no stored user the activity is asked to finish and no analytics are set.
        UserInfoEntity userInfo = mModel.getUserInfo();
        if (userInfo == null) {
            postFinishActivityEvent();
            return;
        }

        JSONObject properties = new JSONObject();
        try {
            properties.put("app_id", "com.example.videochat");           // appid
            properties.put("country", mModel.getUserInfo().getCountry());  // 国家
            properties.put("app_version_code", 7);  // 版本号

            boolean isNotificationEnable = NotificationPermissionUtils.isNotificationEnabled(getApplication());
            boolean isAlertWindowEnable = OverlayPermissionChecker.getInstance(getApplication()).hasOverlayPermission();
            // Each permission state is sent as "1" or "0", both in the super properties and again
            // below as user properties.
            properties.put("notification_enable", String.valueOf(isNotificationEnable ? 1 : 0));
            properties.put("system_alert_window", String.valueOf(isAlertWindowEnable ? 1 : 0));
            properties.put("is_vip", String.valueOf(userInfo.getIsVip()));
            properties.put("is_pay", String.valueOf(userInfo.getRecharge()));
            EventCenter.getInstance().setSuperProperties(properties);
            ErrorLogger.d(EventCenter.TAG, "superProperties:" + properties.toString());

            JSONObject userProperties = new JSONObject();
            userProperties.put("notification_enable", String.valueOf(isNotificationEnable ? 1 : 0));
            userProperties.put("system_alert_window", String.valueOf(isAlertWindowEnable ? 1 : 0));
            EventCenter.getInstance().userSet(userProperties);

        } catch (JSONException e) {
            // A JSON failure is only printed; the AppViewModel setup and the af property check
            // still run.
            e.printStackTrace();
        }

        VideoChatApp.get().getAppViewModelProvider().get(AppViewModel.class).initAnalyticsStats();
        checkSendAdProperty();
    }

    /**
     * 发送客户端发送主动的邮件
     */
    public void sendRegisterEmailMessage(final int discountNumbers) {
        // Skipped once the app flag is set; the flag is set only after a successful dispatch, so a
        // failed attempt runs again on the next call.
        if (VideoChatApp.get().hasSendEmailMessage()) return;
        BackgroundExecutor.execute(() -> {
            try {
                // This runs on BackgroundExecutor, so the three-second wait does not block the
                // caller.
                SystemClock.sleep(3 * 1000);
                IMMessage imMessage;
                // A positive discount count picks the text that includes the number; zero or less
                // picks the plain success text.
                if (discountNumbers > 0) {
                    imMessage = FriendGuideMessageBuilder.newBuilder(1).buildOfficialMessage(getApplication().getString(R.string.official_received_success_discount, discountNumbers)).build();
                } else {
                    imMessage = FriendGuideMessageBuilder.newBuilder(1).buildOfficialMessage(getApplication().getString(R.string.official_received_success)).build();
                }
                IMUser user = new IMUser();
                user.setUid(1);
                user.setUserType(1);
                ArrayList<IMMessage> imMessages = new ArrayList<>();
                imMessages.add(imMessage);
                // The built message goes to the IM client's message dispatcher as a one-item list.
                ImClientManager.getInstance().getMessageDispatcher().dispatchMessage(imMessages);
                VideoChatApp.get().setHasSendEmailMessage(true);
            } catch (Exception e) {
                ErrorLogger.d(e);
            }
        });
    }

    public void sendBindEmailMessage() {
        // The same one-time pattern without the delay; the message carries a bind-email action
        // along with its text.
        if (VideoChatApp.get().hasSendBindEmailMessage()) return;
        BackgroundExecutor.execute(() -> {
            try {
                IMMessage imMessage = FriendGuideMessageBuilder.newBuilder(1).buildOfficialMessage(getApplication().getString(R.string.bind_email_msg), "videochat://videochat.example/bind_email").build();
                IMUser user = new IMUser();
                user.setUid(1);
                user.setUserType(1);
                ArrayList<IMMessage> imMessages = new ArrayList<>();
                imMessages.add(imMessage);
                ImClientManager.getInstance().getMessageDispatcher().dispatchMessage(imMessages);
                VideoChatApp.get().setHasSendBindEmailMessage(true);
            } catch (Exception e) {
                ErrorLogger.d(e);
            }
        });
    }

    /**
     * Sends an update only when the stored timezone string differs from the device offset, so
     * repeated calls with no change send nothing.
     */
    public void setTimeZone() {
        BaseUserInfoEntity userInfo = mModel.getUserInfo();
        if (userInfo == null) return;
        if (!TextUtils.equals(userInfo.getTimezone(), DeviceInfoUtils.getTimeZoneOffset())) {
            VideoChatApp.get().getAppViewModelProvider().get(IMViewModel.class).updateUserInfo(
                    new UpdateUserInfoRequest.Builder()
                            .setTimeZone(DeviceInfoUtils.getTimeZoneOffset())
                            .build());
        }
    }

    /**
     * Unboxes loginOutState, which starts false and turns true on token_login_out.
     */
    public boolean isLoginOut() {
        return loginOutState.getValue();
    }

    /**
     * 显示性别优化弹框
     */
    public void showGenderDialog() {
        // 配置为空
        UserConfigResponse config = getUserConfig();
        // Each check below that fails posts genderDialog instead of a popup style; only a call
        // that passes them all and finds style 1 or 2 shows the popup and records it.
        if (config == null) {
            genderDialog.setValue(true);
            return;
        }

        // 判断开关是否开启
        String triggerScene = config.getTriggerGenderSceneSelection();
        if (TextUtils.isEmpty(triggerScene)) {
            genderDialog.setValue(true);
            return;
        }
        // The trigger list is comma separated, and the popup needs an entry of "1"; for example,
        // "2,1" continues and "2,3" posts genderDialog.
        ArrayList<String> triggerScenes = new ArrayList<>(Arrays.asList(triggerScene.split(",")));
        boolean offReminder = true;
        for (String scene : triggerScenes) {
            if ("1".equalsIgnoreCase(scene)) {
                offReminder = false;
                break;
            }
        }
        if (offReminder) {
            genderDialog.setValue(true);
            return;
        }

        // 用户信息
        UserInfoEntity userInfo = getUserInfo();
        if (userInfo == null) {
            genderDialog.setValue(true);
            return;
        }

        // 已经选择性别 直接返回
        int gender = userInfo.getGender();
        int curSelectedGender = getGenderSelectPosition();
        // Continues only when the selected position equals the saved gender or is 2; any other
        // selection posts genderDialog.
        if (gender != curSelectedGender && curSelectedGender != 2) {
            genderDialog.setValue(true);
            return;
        }

        // 距离上一次弹出时间是否小于配置的间隔时间
        long interval = config.getGenderGuideReminderInterval();
        long lastTime = mModel.getShowOptimizeTime();
        long now = System.currentTimeMillis();
        // The interval is in minutes: 30 gives 1800000 ms, so a popup shown 10 minutes ago blocks
        // this one.
        if ((now - lastTime) < interval * 60 * 1000) {
            genderDialog.setValue(true);
            return;
        }

        // 检测当天已引导最大次数
        int times = mModel.getShowOptimizeCount();
        // A limit of 0 or less turns the daily cap off. A stored time from another day resets the
        // count to 0. On the same day the popup is blocked once the count reaches the limit; for
        // example, limit 3 blocks at 3 or more.
        if (config.getGenderSelectionDailyReminderTimes() > 0) {
            boolean sameDay = DateUtil.isSameDay(mModel.getShowOptimizeTime(), System.currentTimeMillis());
            if (!sameDay) {
                mModel.setShowOptimizeCount(0);
                times = 0;
            } else if (times >= config.getGenderSelectionDailyReminderTimes()) {
                genderDialog.setValue(true);
                return;
            }
        }

        // 弹框类型
        if (config.getGenderGuidePopupStyle() == 1 || config.getGenderGuidePopupStyle() == 2) {
            // The time and count are saved together with the popup, so the next call's interval
            // and daily checks count this showing; other styles post genderDialog.
            genderPopupStyle.setValue(config.getGenderGuidePopupStyle());
            mModel.setShowOptimizeTime(System.currentTimeMillis());
            mModel.setShowOptimizeCount(times + 1);
        } else {
            genderDialog.setValue(true);
        }
    }

    public int getGenderSelectPosition() {
        return mModel.getSelectPosition();
    }

    /**
     * Never returns null: without a repository source it lazily creates an empty MutableLiveData
     * that nothing here posts to.
     */
    @NonNull
    public LiveData<UserInfoEntity> getUserInfoEntity() {
        if (userInfoLive == null) {
            userInfoLive = new MutableLiveData<>();
        }
        return userInfoLive;
    }

    /**
     * Fetches user properties from the server and forwards them to UserPropertyManager without the
     * media_source and user_type keys; the whole reply is logged first.
     */
    private void sendFirebaseEvent() {
        mModel.getFirebaseEvent("V1")
                .bindUntilDestroy(this)
                .enqueue(new ResponseCallback<BaseResponse<HashMap<String, Object>>>() {
                    @Override
                    public void onSuccess(HttpCall<BaseResponse<HashMap<String, Object>>> call, BaseResponse<HashMap<String, Object>> response) {
                        ErrorLogger.e("sendFirebaseEvent,onSuccess:" + response);
                        if (response.isSuccess() && response.getData() != null) {
                            HashMap<String, Object> map = response.getData();
                            map.remove("media_source");
                            map.remove("user_type");
                            UserPropertyManager.getInstance().updateUserPropertys(map);
                        }
                    }

                    @Override
                    public void onError(HttpCall<BaseResponse<HashMap<String, Object>>> call, HttpError error) {
                        super.onError(call, error);
                        ErrorLogger.e("sendFirebaseEvent,error:" + error);
                    }

                    @Override
                    public void onStart(HttpCall<BaseResponse<HashMap<String, Object>>> call) {
                    }
                });
    }

    /**
     * 获取 VIP 优惠配置
     */
    private void fetchVipDiscountConfig() {
        // 检查用户是否已经是 VIP
        if (mModel.isVipUser()) {
            // VIP users fetch nothing, so vipDiscountConfig stays null and later popup requests
            // take the fallback path.
            return; // VIP 用户不触发任何逻辑
        }

        // 检查是否需要重置弹出记录
        long lastUpdateTime = mModel.getVipDiscountConfigUpdateTime();
        long currentTime = System.currentTimeMillis();
        // The pop counters reset on the first fetch of a new day, judged by the last fetch time,
        // which is then restamped before the request even goes out; for example, a last fetch
        // yesterday triggers a reset, while a second launch today does not.
        if (!DateUtil.isSameDay(lastUpdateTime, currentTime)) {
            mModel.resetVipDiscountPopTimes();
        }

        // 更新配置时间
        mModel.setVipDiscountConfigUpdateTime(currentTime);

        // 获取 VIP 配置
        mModel.getVipDiscountConfig().bindUntilDestroy(this)
                .enqueue(new ResponseCallback<BaseResponse<VipDiscountConfigResponse>>() {
                    @Override
                    public void onSuccess(HttpCall<BaseResponse<VipDiscountConfigResponse>> call,
                                          BaseResponse<VipDiscountConfigResponse> response) {
                        if (!response.isSuccess() || response.getData() == null) {
                            return;
                        }
                        vipDiscountConfig = response.getData();
                        // clearVipDiscountRemovedConfigs runs before the empty-scene check, so it
                        // sees every successful reply with data, even one with no scenes.
                        mModel.clearVipDiscountRemovedConfigs(vipDiscountConfig);
                        if (vipDiscountConfig == null || vipDiscountConfig.getSceneConfigs() == null ||
                                vipDiscountConfig.getSceneConfigs().size() <= 0) return;
                        // Only a config with scenes starts the timer, and its scene triggers reach
                        // fetchVipDiscountPopup through the listener.
                        VipDiscountSceneTimer.get().initTimer(vipDiscountConfig.getEdTimeUpperLimit(),vipDiscountConfig.getBootAppConfigs());
                        VipDiscountSceneTimer.get().setOnSceneTriggeredListener((scene,liveTime)->fetchVipDiscountPopup(scene,liveTime));

                    }

                    @Override
                    public void onError(HttpCall<BaseResponse<VipDiscountConfigResponse>> call, HttpError error) {
                        super.onError(call, error);
                    }

                    @Override
                    public void onStart(HttpCall<BaseResponse<VipDiscountConfigResponse>> call) {
                    }
                });
    }

    /**
     * The three failure points, a missing config or scene, a blocked limit, and a failed or empty
     * reply, each apply the same fallback: a BOOT_APP trigger polls the timer's next scene and an
     * AFTER_BUY_VIP trigger sends InterstitialAdEvent(2).
     */
    private void fetchVipDiscountPopup(String targetScene,int liveTime) {
        // 参数检查
        if (mModel.isVipUser() || vipDiscountConfig == null || !vipDiscountConfig.hasSceneConfig(targetScene,liveTime)) {
            if("BOOT_APP".equals(targetScene)){//如果有启动app的定时器，轮询下一个定时器
                VipDiscountSceneTimer.get().pollNextScene();
            }
            if("AFTER_BUY_VIP".equals(targetScene)){//如果购买VIP后没有显示弹窗，就展示插屏广告
                EventBus.getDefault().send(new InterstitialAdEvent(2),InterstitialAdEvent.class);
            }
            return;
        }

        // 检查是否允许弹出
        if (!isVipDiscountAllowed(targetScene,liveTime)) {
            if ("BOOT_APP".equals(targetScene)) {//如果有启动app的定时器，轮询下一个定时器
                VipDiscountSceneTimer.get().pollNextScene();
            }
            if ("AFTER_BUY_VIP".equals(targetScene)) {//如果购买VIP后没有显示弹窗，就展示插屏广告
                EventBus.getDefault().send(new InterstitialAdEvent(2),InterstitialAdEvent.class);
            }
            return;
        }

        // 获取弹框内容
        mModel.getVipDiscountPopup().bindUntilDestroy(this)
                .enqueue(new ResponseCallback<BaseResponse<VipDiscountPopupResponse>>() {
                    @Override
                    public void onSuccess(HttpCall<BaseResponse<VipDiscountPopupResponse>> call,
                                          BaseResponse<VipDiscountPopupResponse> response) {
                        if (!response.isSuccess() || response.getData() == null) {
                            if ("BOOT_APP".equals(targetScene)) {//如果有启动app的定时器，轮询下一个定时器
                                VipDiscountSceneTimer.get().pollNextScene();
                            }
                            if ("AFTER_BUY_VIP".equals(targetScene)) {//如果购买VIP后没有显示弹窗，就展示插屏广告
                                EventBus.getDefault().send(new InterstitialAdEvent(2),InterstitialAdEvent.class);
                            }
                            return;
                        }

                        vipDiscountPopup = response.getData();

                        // 设置正确的场景信息
                        if (vipDiscountPopup != null) {
                            // The scene and live time are written into the popup so that
                            // showVipDiscountDialog rechecks the limits for this scene when it
                            // shows.
                            vipDiscountPopup.currentScene = targetScene;
                            vipDiscountPopup.currentLiveTime = liveTime;
                            
                            // 立即展示弹框
                            showVipDiscountDialog();
                        }
                    }

                    @Override
                    public void onError(HttpCall<BaseResponse<VipDiscountPopupResponse>> call, HttpError error) {
                        super.onError(call, error);
                        if ("BOOT_APP".equals(targetScene)) {//如果有启动app的定时器，轮询下一个定时器
                            VipDiscountSceneTimer.get().pollNextScene();
                        }
                        if ("AFTER_BUY_VIP".equals(targetScene)) {//如果购买VIP后没有显示弹窗，就触发插屏广告
                            EventBus.getDefault().send(new InterstitialAdEvent(2),InterstitialAdEvent.class);
                        }
                    }

                    @Override
                    public void onStart(HttpCall<BaseResponse<VipDiscountPopupResponse>> call) {

                    }
                });
    }

    /**
     * 检查是否允许触发 VIP 优惠
     */
    private boolean isVipDiscountAllowed(String targetScene,int liveTime) {
        // 1. 检查全局次数限制
        if (isTotalSceneLimit()) {
            return false;
        }

        // 2. 检查场景次数限制
        if (isSceneTimesLimit(targetScene,liveTime)) {
            return false;
        }

        // 3. 检查场景间隔限制
        if (isSceneIntervalLimit(targetScene,liveTime)) {
            return false;
        }

        return true;
    }

    /**
     * 检查全局弹出次数限制
     */
    private boolean isTotalSceneLimit() {
        if (vipDiscountConfig == null) return true;
        int totalPopTimes = LocalDataSourceImpl.getInstance().getVipDiscountPopTotalTimes();
        // For example, an upper limit of 3 blocks once 3 popups are recorded in total.
        return totalPopTimes >= vipDiscountConfig.getEdTimeUpperLimit();
    }

    /**
     * 检查场景次数限制
     */
    private boolean isSceneTimesLimit(String targetScene,int liveTime) {
        if (vipDiscountConfig == null) return true;
        int scenePopTimes = LocalDataSourceImpl.getInstance().getVipDiscountPopTimes(targetScene,liveTime);
        int maxTimes = vipDiscountConfig.getSceneTimesLimit(targetScene,liveTime);
        // A scene limit of 0 blocks that scene from its first trigger.
        return scenePopTimes >= maxTimes;
    }

    /**
     * 检查场景间隔限制
     */
    private boolean isSceneIntervalLimit(String targetScene,int liveTime) {
        // 检查场景弹出间隔（小时）
        long lastPopTime = LocalDataSourceImpl.getInstance().getVipDiscountLastPopTime(targetScene,liveTime);
        // The limit is in hours: 2 gives 7200000 ms, so a popup last shown an hour ago blocks this
        // one.
        long intervalLimitMs = vipDiscountConfig.getSceneIntervalLimit(targetScene,liveTime) * 60 * 60 * 1000L;
        long currentTime = System.currentTimeMillis();
        return (currentTime - lastPopTime) < intervalLimitMs;
    }

    /**
     * 显示 VIP 优惠弹框（高优先级）
     */
    private void showVipDiscountDialog() {
        // With no pending popup there is nothing to show.
        if (vipDiscountPopup == null) {
            return;
        }

        // 检查是否允许弹出（检查高优先级页面和激励视频广告）
        if (!MediaCallStateManager.getInstance().hasVipDiscountHighPriorityPage() && 
            !MediaCallStateManager.getInstance().isShowRewardVideoAd() && isVipDiscountAllowed(vipDiscountPopup.currentScene,vipDiscountPopup.currentLiveTime)) {
            // 发送弹框事件
            vipDiscountPopupEvent.setValue(vipDiscountPopup);
            // Cleared only after publishing; when a high-priority page, a rewarded video or a
            // limit holds it back, it stays pending for token_vip_discount_allowed to retry.
            vipDiscountPopup = null;
        }
    }

}

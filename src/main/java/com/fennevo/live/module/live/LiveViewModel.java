/*
 * Backs the live home screen. It exposes user-info and VIP LiveData from the repository, turns
 * match-page show and hide broadcasts into matchPageVisible events, and runs requests for the
 * daily task, heartbeat limit, random match and heart matches. onCreate registers the bus
 * callbacks and fetches the heartbeat limit and the daily task. onResume refetches the daily task,
 * gated by dailyTaskAnswered and the task switch. Results go into DailyTaskManager and
 * HeartMatchConfig, or out through SingleLiveEvent fields. Each request is bound to this model
 * with bindUntilDestroy. The remaining methods are thin reads and writes of user config and
 * repository flags.
 */
package com.fennevo.live.module.live;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.common.architecture.http.base.BaseResponse;
import com.common.architecture.http.exception.HttpError;
import com.common.architecture.livedata.SingleLiveEvent;
import com.common.architecture.utils.DateUtil;
import com.fennevo.live.data.DataRepository;
import com.fennevo.live.data.source.http.response.BaseUserInfoEntity;
import com.fennevo.live.data.source.http.response.DailyTaskOptionResponse;
import com.fennevo.live.data.source.http.response.DailyTaskResponse;
import com.fennevo.live.data.source.http.response.HeartMatchCountResponse;
import com.fennevo.live.data.source.http.response.HeartMatchData;
import com.fennevo.live.data.source.http.response.RandomMatchEntity;
import com.fennevo.live.data.source.http.response.TaskOptionResponse;
import com.fennevo.live.data.source.http.response.UserConfigResponse;
import com.fennevo.live.data.source.http.response.UserInfoEntity;
import com.fennevo.live.data.source.http.response.VipStatusResponse;
import com.fennevo.live.module.common.mvvm.CommonViewModel;

import java.util.ArrayList;
import java.util.List;

import unnamed.Callback;
import unnamed.HeartMatchConfig;
import unnamed.ResponseCallback;
import unnamed.EventBus;
import unnamed.FyberManager;
import unnamed.HttpCall;
import unnamed.DailyTaskManager;
import unnamed.ServerTimeProvider;

public class LiveViewModel extends CommonViewModel<DataRepository> {
    /**
     * Set to 0 when the match page shows and to 1 when it hides.
     */
    public SingleLiveEvent<Integer> matchPageVisible = new SingleLiveEvent<>();
    public SessionState sessionState = new SessionState();
    /**
     * May be null if the repository has no LiveData. getUserInfoEntity then substitutes an empty
     * MutableLiveData.
     */
    public @Nullable
    LiveData<UserInfoEntity> liveUserInfo;
    public @Nullable
    LiveData<VipStatusResponse> vipLiveResult;
    /**
     * Set on any successful callback, even when the response body reports failure. After that,
     * getDailyTask only refetches while the task feature is enabled.
     */
    public boolean dailyTaskAnswered;
    /** The partner the server matched, or null when it has no one to meet. */
    public SingleLiveEvent<RandomMatchEntity> randomMatch = new SingleLiveEvent<>();
    /** The users who like the user back; empty when there are none or the request failed. */
    public SingleLiveEvent<List<HeartMatchData>> heartMatches = new SingleLiveEvent<>();

    public LiveViewModel(@NonNull Application application, DataRepository repository) {
        super(application, repository);
        liveUserInfo = mModel.getLiveUserInfo();
        vipLiveResult = mModel.getVipLiveResult();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this, "token_on_match_page_show", new Callback() {
            @Override
            public void call() {
                matchPageVisible.setValue(0);
            }
        });

        EventBus.getDefault().register(this, "token_on_match_page_hide", new Callback() {
            @Override
            public void call() {
                matchPageVisible.setValue(1);
            }
        });
        // Both requests start once on creation. Only the daily task is repeated on every resume.
        fetchHeartbeatLimit();
        getDailyTask();
    }

    @Override
    public void onResume() {
        super.onResume();
        getDailyTask();
    }

    private void getDailyTask() {
        // Without stored user info no request is made, so the next resume tries again.
        final BaseUserInfoEntity baseUserInfoEntity = getUserInfo();
        if (baseUserInfoEntity == null) {
            return;
        }
        // The first call always proceeds. For example, once answered with the task switch off,
        // later calls return here.
        if (dailyTaskAnswered && !isOpenTask()) {
            return;
        }
        mModel.getDailyTask("V1", baseUserInfoEntity.getUid()).bindUntilDestroy(this)
                .enqueue(new ResponseCallback<BaseResponse<DailyTaskResponse>>() {
                    @Override
                    public void onStart(HttpCall<BaseResponse<DailyTaskResponse>> call) {

                    }

                    @Override
                    public void onSuccess(HttpCall<BaseResponse<DailyTaskResponse>> call, BaseResponse<DailyTaskResponse> response) {
                        // An onError call leaves the flag false, so the next resume retries.
                        dailyTaskAnswered = true;
                        if (response != null && response.isSuccess() && response.getData() != null) {
                            DailyTaskManager.get().setDailyTaskResponse(response.getData());
                            EventBus.getDefault().sendNoMsg("token_get_daily_success");
                        }
                    }

                    @Override
                    public void onError(HttpCall<BaseResponse<DailyTaskResponse>> call, HttpError t) {
                        super.onError(call, t);
                    }
                });
    }

    /**
     * Uses only the first non-null option group whose task type is 1. Within it, the first option
     * with completed progress 1 decides the result: true when its receive-award value is 2, false
     * otherwise. A null response, no such group or no completed option gives false.
     */
    private boolean isDayReceived(DailyTaskResponse response) {
        if (response != null) {
            ArrayList<TaskOptionResponse> optionResponseArrayList = new ArrayList<>();
            final ArrayList<DailyTaskOptionResponse> dailyTaskOptionDtoList = response.getDailyTaskOptionDtoList();
            if (null != dailyTaskOptionDtoList && dailyTaskOptionDtoList.size() > 0) {
                for (int i = 0; i < dailyTaskOptionDtoList.size(); i++) {
                    final DailyTaskOptionResponse dailyTaskOptionResponse = dailyTaskOptionDtoList.get(i);
                    if (dailyTaskOptionResponse == null) {
                        continue;
                    }
                    if (dailyTaskOptionResponse.getTaskType() == 1) {
                        optionResponseArrayList.addAll(dailyTaskOptionResponse.getTaskOptionDtoList());
                        break;
                    }
                }
            }
            if (optionResponseArrayList.size() > 0) {
                for (int i = 0; i < optionResponseArrayList.size(); i++) {
                    final TaskOptionResponse taskOptionResponse = optionResponseArrayList.get(i);
                    if (taskOptionResponse.getCompletedProgress() == 1) {
                        if (taskOptionResponse.getReceiveAward() == 2) {
                            return true;
                        } else {
                            return false;
                        }
                    }
                }
            }

        }
        return false;
    }

    /**
     * Has a side effect: when it returns true, it stores the current server time. It returns true
     * at most once per server day, so the first call after a stored time from yesterday is true
     * and a second call the same day is false. It also returns false when the daily task is off or
     * today's reward counts as received.
     */
    public boolean isGuideReceiveEnable(){
        if(!DailyTaskManager.get().isEnable()){
            return false;
        }
        if(isDayReceived(DailyTaskManager.get().getDailyTaskResponse())){
            return false;
        }
        long lastUpdate = mModel.getLastGuideWeekReceiveTime();
        long nowTime = ServerTimeProvider.get().getRealTime();
        if(!DateUtil.isSameDay(lastUpdate,nowTime)){
            mModel.setLastGuideWeekReceiveTime(nowTime);
            return true;
        }
        return false;
    }

    public boolean isOpenTask() {
        return DailyTaskManager.get().isEnable();
    }

    public void fetchHeartbeatLimit() {
        mModel.getHeartMatchCount("V1").bindUntilDestroy(this)
                .enqueue(new ResponseCallback<BaseResponse<HeartMatchCountResponse>>() {
                    @Override
                    public void onStart(HttpCall<BaseResponse<HeartMatchCountResponse>> call) {

                    }

                    @Override
                    public void onSuccess(HttpCall<BaseResponse<HeartMatchCountResponse>> call, BaseResponse<HeartMatchCountResponse> response) {
                        // Needs both isSuccess and code 0. Any other result, and any error, leaves
                        // the existing HeartMatchConfig unchanged.
                        if (response.isSuccess() && response.getCode() == 0) {
                            HeartMatchConfig.setConfig(response.getData());
                        }
                    }

                    @Override
                    public void onError(HttpCall<BaseResponse<HeartMatchCountResponse>> call, HttpError t) {

                    }
                });
    }

    /** Asks the server for a partner to meet; the answer arrives on randomMatch. */
    public void requestRandomMatch() {
        // Unlike getDailyTask, this does not check getUserInfo for null, so callers need stored
        // user info.
        mModel.getRandomMatch("V1", getUserInfo().getUid()).bindUntilDestroy(this)
                .enqueue(new ResponseCallback<BaseResponse<RandomMatchEntity>>() {
                    @Override
                    public void onSuccess(HttpCall<BaseResponse<RandomMatchEntity>> call, BaseResponse<RandomMatchEntity> response) {
                        randomMatch.setValue(response.isSuccess() ? response.getData() : null);
                    }

                    @Override
                    public void onError(HttpCall<BaseResponse<RandomMatchEntity>> call, HttpError t) {
                        super.onError(call, t);
                        randomMatch.setValue(null);
                    }
                });
    }

    /** Asks the server for the user's heart matches; the answer arrives on heartMatches. */
    public void requestHeartMatches() {
        mModel.getHeartMatches("V1").bindUntilDestroy(this)
                .enqueue(new ResponseCallback<BaseResponse<List<HeartMatchData>>>() {
                    @Override
                    public void onSuccess(HttpCall<BaseResponse<List<HeartMatchData>>> call, BaseResponse<List<HeartMatchData>> response) {
                        // A null list becomes an empty one, so observers never receive null. The
                        // heartbeat limit is refetched only after a successful call.
                        heartMatches.setValue(response.isSuccess() && response.getData() != null ? response.getData() : new ArrayList<>());
                        fetchHeartbeatLimit();
                    }

                    @Override
                    public void onError(HttpCall<BaseResponse<List<HeartMatchData>>> call, HttpError t) {
                        super.onError(call, t);
                        heartMatches.setValue(new ArrayList<>());
                    }
                });
    }

    public long getDiamondExpireTime(){
        return mModel.getDiamondExpireTime();
    }


    @NonNull
    public LiveData<UserInfoEntity> getUserInfoEntity() {
        // The substitute is created once and reused, so observers attached before and after this
        // call share it.
        if (liveUserInfo == null) {
            liveUserInfo = new MutableLiveData<>();
        }
        return liveUserInfo;
    }

    @NonNull
    public LiveData<VipStatusResponse> getVipLiveData(){
        if (vipLiveResult == null) {
            vipLiveResult = new MutableLiveData<>();
        }
        return vipLiveResult;
    }

    /**
     * Returns the config's video match count, or 2 when that string is empty. A non-numeric string
     * makes parseInt throw NumberFormatException, and the user config must be non-null.
     */
    public int getServerMatchCount() {
        UserConfigResponse userConfig = getUserConfig();
        if(!TextUtils.isEmpty(userConfig.getVideoMatchCount())){
            return Integer.parseInt(userConfig.getVideoMatchCount());
        }
        return 2;
    }

    public int getRandomMatchCount(){
        return mModel.getRandomMatchCount();
    }
    /**
     * True when either the random match flag or the heartbeat match flag is set in the config.
     */
    public boolean isShowAvatar() {
        return mModel.getUserConfig().isMatchRandomShow() || mModel.getUserConfig().isHeartbeatMatchShow();
    }

    public int showFyberIcon() {
        return FyberManager.get()
                .getFyberType(1);
    }

    /**
     * Needs the config flag to equal exactly 1 and the repository's guide flag to be set.
     */
    public boolean isNeedGroupMatchGuide(){
        return mModel.getUserConfig().getMultipleMatchEnable() == 1 && mModel.isNeedGroupMatchGuide();
    }

    public void setGroupMatchGuide(boolean isNeedGuide){
        mModel.setGroupMatchGuide(isNeedGuide);
    }

    public boolean isHeartbeatMatchShow() {
        return getUserConfig().isHeartbeatMatchShow();
    }

    public boolean isMatchRandomShow() {
        return getUserConfig().isMatchRandomShow();
    }

    public boolean isPermissionGuide() {
        return mModel.isPermissionGuide();
    }

    public void setPermissionGuide(boolean firstShow) {
        mModel.setPermissionGuide(firstShow);
    }

    public boolean isShowRate() {
        return mModel.isShowRate();
    }

    /**
     * True only for the exact string "1". Null or any other value gives false.
     */
    public boolean isShowNew() {
        return "1".equals(getUserConfig().getAbtestSpeedDating());
    }

    public class SessionState {

    }
}

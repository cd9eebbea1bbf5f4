/*
 * Runs in-app push popups from a remote configuration. initializePush waits, fetches the rules,
 * and turns each rule of type 1 or 2 into a foreground or background PushStrategy. Only when at
 * least one strategy exists does it start a one-second repeating poll through a PushScheduler
 * built on a main-looper Handler. Each tick checks or stops each strategy depending on whether the
 * app is in the foreground. prepareToShow fetches the data a given dialog type needs and passes it
 * to a show method, which checks canShowDialog again and queues the dialog in WindowQueue.
 * stopPushTask cancels the poll and empties the strategy list, which the config callback, the poll
 * and the click handlers all share.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.fennevo.live.app.VideoChatApp;
import com.fennevo.live.data.IMViewModel;
import com.fennevo.live.data.source.http.request.FeedExposureRequest;
import com.fennevo.live.data.source.http.response.AppConfigResponse;
import com.fennevo.live.data.source.http.response.BaseUserInfoEntity;
import com.fennevo.live.data.source.http.response.CommodityResponse;
import com.fennevo.live.data.source.http.response.FairyBoardResponseData;
import com.fennevo.live.data.source.http.response.PushConfigResponse;
import com.fennevo.live.data.source.http.response.ShopProductInfo;
import com.fennevo.live.data.source.http.response.UserInfoEntity;
import com.fennevo.live.data.source.local.LocalDataSourceImpl;
import com.fennevo.live.module.lrpush.PushDialogType;
import com.fennevo.live.module.lrpush.dialog.AddFriendPushDialog;
import com.fennevo.live.module.lrpush.dialog.AnalogCallPushDialog;
import com.fennevo.live.module.lrpush.dialog.DiamondPushDialog;
import com.fennevo.live.module.lrpush.dialog.FieryVideoPushDialog;
import com.fennevo.live.module.lrpush.dialog.HeartMatchPushDialog;
import com.fennevo.live.module.lrpush.dialog.MultiRecommendPushDialog;
import com.fennevo.live.module.lrpush.dialog.NewDiamondPushDialog;
import com.fennevo.live.module.lrpush.dialog.SimulationCallPushDialog;
import com.fennevo.live.module.lrpush.dialog.SingleRecommendPushDialog;
import com.fennevo.live.module.lrpush.dialog.SlotsMachinePushDialog;
import com.fennevo.live.module.lrpush.dialog.TwoRecommendPushDialog;
import com.fennevo.live.module.lrpush.dialog.VideoMatchPushDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class PushDialogManager {
    /**
     * Lazily created singleton. The field is volatile and getInstance checks it twice, once
     * outside the lock and once inside, so only one instance is published across threads.
     */
    public static volatile PushDialogManager instance;
    /**
     * Handle of the repeating poll. It is non-null while polling is active, and isPushTaskRunning
     * reports exactly that. stopPushTask clears it.
     */
    public PushScheduler.ScheduledTask pushTask;

    public boolean appGotoBackground;

    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final PushScheduler pushScheduler = new PushScheduler(mainHandler);
    /**
     * Overwritten on every poll tick with the tag of the last strategy in the list.
     */
    public String configTag;
    /**
     * Refilled from the remote config and emptied by stopPushTask. The poll and both click
     * handlers iterate over it.
     */
    public final ArrayList<PushStrategy> pushStrategies = new ArrayList<>();

    private PushDialogManager() {
    }

    public static PushDialogManager getInstance() {
        if (instance == null) {
            synchronized (PushDialogManager.class) {
                if (instance == null) {
                    instance = new PushDialogManager();
                }
            }
        }
        return instance;
    }

    /**
     * Asks for the push config list and replaces pushStrategies with one strategy for each rule of
     * type 1 (foreground) or 2 (background); rules of any other type are dropped. If the result
     * list is null, the old strategies stay in place. The callback then runs only if the list is
     * non-empty, so it can also run on those old strategies.
     */
    private void getRemoteConfig(Runnable runnable) {
        ErrorLogger.i("LRPushManager", "拉取远程配置");
        RemoteDataRepository.getConfigListData(pushConfigListResponse -> {
            ErrorLogger.i("LRPushManager", "远程配置 ->" + pushConfigListResponse);
            List<PushConfigResponse> result = pushConfigListResponse.getResult();
            if (result != null) {
                pushStrategies.clear();
                // The two counters number the unit ids separately for each kind. For example, rule
                // types [1, 2, 1] give ForegroundPushStrategy-1, BackgroundPushStrategy-1 and
                // ForegroundPushStrategy-2. The click handlers find strategies by these ids.
                int foregroundCount = 0;
                int backgroundCount = 0;
                for (PushConfigResponse config : result) {
                    if (config.getRuleType() == 1) {
                        foregroundCount++;
                        ErrorLogger.i("LRPushManager", "生成前台在线规则");
                        PushStrategy strategy = new ForegroundPushStrategy();
                        strategy.setPushUnitId("ForegroundPushStrategy-" + foregroundCount);
                        // Foreground rules read getOnlineConfigs and background rules read
                        // getBackOnlineConfigs; both take getActions.
                        strategy.parseConfigData(config.getOnlineConfigs(), config.getActions());
                        pushStrategies.add(strategy);
                    } else if (config.getRuleType() == 2) {
                        backgroundCount++;
                        ErrorLogger.i("LRPushManager", "生成后台在线规则");
                        PushStrategy strategy = new BackgroundPushStrategy();
                        strategy.setPushUnitId("BackgroundPushStrategy-" + backgroundCount);
                        strategy.parseConfigData(config.getBackOnlineConfigs(), config.getActions());
                        pushStrategies.add(strategy);
                    }
                }
            }

            // With zero strategies the runnable is skipped, so initializePush never starts the
            // poll.
            if (pushStrategies.size() > 0 && runnable != null) {
                runnable.run();
            }
        });
    }

    /**
     * Cancels the scheduled poll if there is one and empties the strategy list. After this, a
     * later initializePush must rebuild both.
     */
    public void stopPushTask() {
        ErrorLogger.i("LRPushManager", "停止推送任务");
        if (pushTask != null) {
            pushScheduler.cancel(pushTask);
            pushTask = null;
        }
        pushStrategies.clear();
    }

    // 首次推送信息弹窗触发是否可展示
    public boolean canShowDialog() {
        // The checks run in a fixed order. The first one that fails reports its own reason code to
        // EventTracker and returns false. Success is reported only when every check passes.
        if (MediaCallStateManager.getInstance().hasPushHighPriorityPage()) {
            EventTracker.pushFirstShowResultEvent("0", "1");
            return false;
        }

        // The open-window check applies only while the app is in the foreground. In the background
        // an open window does not block the dialog.
        if (ActivityTracker.getInstance().isAppForeground()) {
            if (WindowQueue.getInstance().hasShowingWindow()) {
                EventTracker.pushFirstShowResultEvent("0", "2");
                return false;
            }
        }

        Activity activity = ActivityTracker.getInstance().getTopActivity();
        // A null top activity passes this check. A top activity whose class name lacks the app's
        // own package prefix, such as a screen from another library, blocks the dialog.
        if (activity != null && !activity.getClass().getName().contains("com.fennevo.live")) {
            EventTracker.pushFirstShowResultEvent("0", "3");
            return false;
        }

        EventTracker.pushFirstShowResultEvent("1", "0");
        return true;
    }

    /**
     * Queues the dialog on the top activity's fragment manager at priority 99 with auto-show-next
     * turned on. With no top activity nothing happens. Any exception is only logged, including a
     * failed cast when the top activity is not an AppCompatActivity.
     */
    private void showDialog(DialogWindow dialogWindow) {
        try {
            FragmentActivity activity = (AppCompatActivity) ActivityTracker.getInstance().getTopActivity();
            if (activity != null) {
                WindowRequest request = new WindowRequest.WindowRequestBuilder()
                        .priority(99)
                        .window(dialogWindow)
                        .setAutoShowNext(true)
                        .setCanShow(true)
                        .setWindowName(dialogWindow.getClassName())
                        .build();
                WindowQueue.getInstance().showWindow(activity, activity.getSupportFragmentManager(), request
                );
            }
        } catch (Exception e) {
            ErrorLogger.e(e);
        }
    }

    /**
     * Lowers the show count of every background strategy whose unit id matches, ignoring case.
     * More than one strategy can match only if ids repeat.
     */
    public void clickToCutBackgroundShowCount(final String pushUnitId) {
        // On the main thread, which also rebuilds the strategy list.
        BackgroundExecutor.runOnUIThread(() -> {
            // The singleton is read again inside the posted task, so the task sees the list as it
            // stands when it runs.
            ArrayList<PushStrategy> pushStrategyList = PushDialogManager.getInstance().getPushStrategyList();
            if (pushStrategyList == null) {
                return;
            }
            for (PushStrategy pushStrategy : pushStrategyList) {
                if (!pushStrategy.isForegroundTask() && pushStrategy.getPushUnitId().equalsIgnoreCase(pushUnitId)) {
                    pushStrategy.clickToCutShowCount();
                }
            }
        });
    }

    /**
     * Same as the background variant, but it matches only foreground strategies.
     */
    public void clickToCutForegroundShowCount(final String pushUnitId) {

        BackgroundExecutor.runOnUIThread(() -> {
            ArrayList<PushStrategy> pushStrategyList = PushDialogManager.getInstance().getPushStrategyList();
            if (pushStrategyList == null) {
                return;
            }
            for (PushStrategy pushStrategy : pushStrategyList) {
                if (pushStrategy.isForegroundTask() && pushStrategy.getPushUnitId().equalsIgnoreCase(pushUnitId)) {
                    pushStrategy.clickToCutShowCount();
                }
            }
        });
    }

    public String getConfigTag() {
        return configTag;
    }

    public ArrayList<PushStrategy> getPushStrategyList() {
        return pushStrategies;
    }

    /**
     * Schedules a repeating task with no initial delay and a one-second period. On each tick, a
     * foreground strategy is checked only while the app is in the foreground, that strategy is not
     * already showing its dialog, and no high-priority page is up; otherwise it is stopped.
     * Background strategies work the other way round: they are stopped while the app is in the
     * foreground and checked otherwise.
     */
    public void initPushTask() {
        ErrorLogger.i("LRPushManager", "开始轮训推送任务");
        pushTask = pushScheduler.schedule(new Runnable() {
            @Override
            public void run() {
                for (PushStrategy strategy : pushStrategies) {
                    if (strategy.isForegroundTask()) {
                        if (ActivityTracker.getInstance().isAppForeground() && !((ForegroundPushStrategy) strategy).isShowDialog() && !MediaCallStateManager.getInstance().hasPushHighPriorityPage()) {
                            strategy.checkPushTask();
                        } else {
                            strategy.stopPushTask();
                        }
                    } else {
                        if (ActivityTracker.getInstance().isAppForeground()) {
                            strategy.stopPushTask();
                        } else {
                            strategy.checkPushTask();
                        }
                    }
                    // Because this runs for every strategy, configTag ends each tick holding the
                    // last strategy's tag. With an empty list it keeps its old value.
                    configTag = strategy.getConfigTag();
                }
            }
        }, 0, 1, TimeUnit.SECONDS);

    }

    /**
     * Posts config loading to the UI thread after 8000 ms when resuming, or 1000 ms otherwise. The
     * poll starts only from the config callback, and only if strategies resulted.
     */
    public void initializePush(boolean isResume) {
        BackgroundExecutor.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                getRemoteConfig(new Runnable() {
                    @Override
                    public void run() {
                        initPushTask();
                    }
                });
            }
        }, isResume ? (8 * 1000) : (1000));
    }

    public boolean isAppGotoBackground() {
        return appGotoBackground;
    }

    /**
     * True from initPushTask until stopPushTask.
     */
    public boolean isPushTaskRunning() {
        return pushTask != null;
    }

    /**
     * The entry point for one dialog type. After canShowDialog passes, it fetches the data that
     * type needs and hands it to the matching show method, which checks canShowDialog again when
     * the data arrives. Most types show nothing unless the fairy board record list is non-empty.
     * The two diamond types pass their data on without any check. A type not listed here does
     * nothing.
     */
    public synchronized void prepareToShow(PushDialogType dialogType) {
        if (!canShowDialog()) return;

        // Diamond data goes straight to showDiamondDialog, even if it is null.
        if (dialogType == PushDialogType.DIAMOND) { // 钻石充值弹窗弹窗
            RemoteDataRepository.getDiamondLimitData(data -> showDiamondDialog(data));

        } else if (dialogType == PushDialogType.VIDEO_MATCH) { // 视频速配弹窗
            RemoteDataRepository.getFairyBoardData(data -> {
                if (data != null && data.getRecords() != null && data.getRecords().size() > 0) {
                    showVideoMatchDialog(data);
                }
            }, dialogType);

        } else if (dialogType == PushDialogType.ADD_FRIEND) {
            RemoteDataRepository.getFairyBoardData(data -> {
                if (data != null && data.getRecords() != null && data.getRecords().size() > 0) {
                    showAddFriendDialog(data);
                }
            }, dialogType);

        } else if (dialogType == PushDialogType.FIERY_VIDEO) {
            RemoteDataRepository.getFairyBoardData(data -> {
                if (data != null && data.getRecords() != null && data.getRecords().size() > 0) {
                    showFieryVideoDialog(data);
                }
            }, dialogType);

        } else if (dialogType == PushDialogType.HEART_MATCH) {
            RemoteDataRepository.getFairyBoardData(data -> {
                if (data != null && data.getRecords() != null && data.getRecords().size() > 0) {
                    showHeartVideoDialog(data);
                }
            }, dialogType);

        } else if (dialogType == PushDialogType.MULTI_RECOMMEND) { // 多人推荐
            RemoteDataRepository.getFairyBoardData(data -> {
                if (data != null && data.getRecords() != null && data.getRecords().size() > 0) {
                    showMultiRecommendDialog(data.getRecords());
                }
            }, dialogType);

        } else if (dialogType == PushDialogType.SINGLE_RECOMMEND) { // 单人推荐
            RemoteDataRepository.getFairyBoardData(data -> {
                try {
                    if (data != null && data.getRecords() != null && data.getRecords().size() > 0) {
                        // Picks one record uniformly at random. It then fetches that user's
                        // profile and shows the single-recommendation dialog with auto-show turned
                        // on.
                        int index = new Random().nextInt(data.getRecords().size());
                        FairyBoardResponseData.FairyBoardResponse recommendEntity = data.getRecords().get(index);
                        RemoteDataRepository.getUserInfo(recommendEntity.getUid(), (userInfo) -> {
                            showSingleRecommendDialog(userInfo, recommendEntity, true);
                        });
                    }
                } catch (Exception e) {
                    ErrorLogger.e(e);
                }
            }, dialogType);

        } else if (dialogType == PushDialogType.SIMULATION_CALL) {
            // 模拟呼叫
            RemoteDataRepository.getFairyBoardData(data -> {
                if (data != null && data.getRecords() != null && data.getRecords().size() > 0) {
                    // The record count is passed to RandomUtils.getRandom, and the result is used
                    // directly as an index into the records.
                    int index = RandomUtils.getRandom(data.getRecords().size());
                    showSimulationCallDialog(data.getRecords().get(index));
                }
            }, dialogType);

        } else if (dialogType == PushDialogType.SLOT_MACHINE) {
            // 老虎机 -> 仙女牌 && 仙女商品信息
            RemoteDataRepository.getFairyBoardData(fairyBoardResponses -> {
                // The slot data is requested only after a non-empty fairy board list arrives. The
                // dialog is shown only when both are present.
                if (fairyBoardResponses == null || fairyBoardResponses.getRecords() == null || fairyBoardResponses.getRecords().size() <= 0)
                    return;
                RemoteDataRepository.getSlotData(data -> {
                    if (data != null) {
                        showSlotMachineDialog(fairyBoardResponses, data);
                    }
                });
            }, dialogType);

        } else if (dialogType == PushDialogType.TWO_RECOMMEND) {
            // 两人推荐
            RemoteDataRepository.getFairyBoardData(data -> {
                if (data != null && data.getRecords() != null && data.getRecords().size() > 0) {
                    showTwoRecommendDialog(data.getRecords());
                }
            }, dialogType);
        } else if (dialogType == PushDialogType.NEW_DIAMOND) {
            // 钻石弹窗-新
            RemoteDataRepository.getDiamondLimitData(data -> {
                // Unlike the other fetches, this callback shows the dialog without checking
                // whether the data is null.
                showNewDiamondDialog(data);
            });
        } else if (dialogType == PushDialogType.SIMULATION_CALL_POPUP) {
            // 模拟呼叫接听弹窗
            RemoteDataRepository.getFairyBoardData(data -> {
                if (data != null && data.getRecords() != null && data.getRecords().size() > 0) {
                    int index = RandomUtils.getRandom(data.getRecords().size());
                    showNewSimulationCallDialog(data.getRecords().get(index));
                }
            }, dialogType);

        }
    }

    public void setAppGotoBackground(boolean appGotoBackground) {
        this.appGotoBackground = appGotoBackground;
    }

    /**
     * Walks the records in order and keeps those whose friend type is -1, stopping at four. For
     * example, friend types [-1, 0, -1, -1, 2, -1, -1] keep the 1st, 3rd, 4th and 6th records.
     */
    public void showAddFriendDialog(FairyBoardResponseData data) {
        if (!canShowDialog()) return;

        try {
            ArrayList<FairyBoardResponseData.FairyBoardResponse> list = new ArrayList<>();
            for (FairyBoardResponseData.FairyBoardResponse recordsItem : data.getRecords()) {
                if (recordsItem.getFriendType() != -1) {
                    continue;
                }
                list.add(recordsItem);
                if (list.size() >= 4) {
                    break;
                }
            }

            // With fewer than four matching records no dialog is shown.
            if (list.size() >= 4) {
                DialogWindow dialogWindow = AddFriendPushDialog.create(list, "push");
                showDialog(dialogWindow);
            }
        } catch (Exception e) {
            ErrorLogger.e(e);
        }
    }

    // 钻石充值弹窗
    public void showDiamondDialog(ShopProductInfo data) {
        if (!PushDialogManager.getInstance().canShowDialog()) return;
        DialogWindow dialog = DiamondPushDialog.create(data, "push");
        showDialog(dialog);
    }

    public void showFieryVideoDialog(FairyBoardResponseData data) {
        if (!canShowDialog()) return;

        try {
            int count = data.getRecords().size();
            FairyBoardResponseData.FairyBoardResponse entityRecords;
            // The callers pass only non-empty lists. An empty list would make nextInt throw, and
            // the catch below would log it.
            entityRecords = data.getRecords().get(new Random().nextInt(count));
            if (entityRecords != null) {
                DialogWindow dialogWindow = FieryVideoPushDialog.create(entityRecords, "push");
                showDialog(dialogWindow);
            }
        } catch (Exception e) {
            ErrorLogger.e(e);
        }
    }

    public void showHeartVideoDialog(FairyBoardResponseData data) {
        if (!canShowDialog()) return;

        try {
            int count = data.getRecords().size();
            FairyBoardResponseData.FairyBoardResponse entityRecords;
            // Picks one record uniformly at random, in the same way as showFieryVideoDialog.
            entityRecords = data.getRecords().get(new Random().nextInt(count));
            if (entityRecords != null) {
                DialogWindow dialogWindow = HeartMatchPushDialog.create(entityRecords, "push");
                showDialog(dialogWindow);
            }
        } catch (Exception e) {
            ErrorLogger.e(e);
        }
    }

    /**
     * The list is passed on whole, with no limit on its size. prepareToShow has already ensured it
     * is not empty.
     */
    public void showMultiRecommendDialog(ArrayList<FairyBoardResponseData.FairyBoardResponse> data) {
        if (!canShowDialog()) return;
        DialogWindow dialogWindow = MultiRecommendPushDialog.create(data, "push");
        showDialog(dialogWindow);
    }

    public void showNewDiamondDialog(ShopProductInfo info) {
        if (!PushDialogManager.getInstance().canShowDialog()) return;
        DialogWindow dialog = NewDiamondPushDialog.create(info, "push");
        showDialog(dialog);
    }

    // 模拟呼叫接听弹窗
    public void showNewSimulationCallDialog(FairyBoardResponseData.FairyBoardResponse data) {
        // canShowDialog runs inside the try, so a failure in its checks is logged rather than
        // thrown.
        try {
            if (!canShowDialog()) return;

            if (data != null) {
                DialogWindow dialog = AnalogCallPushDialog.create(data, "push");
                showDialog(dialog);
            }
        } catch (Exception e) {
            ErrorLogger.e(e);
        }
    }

    public void showSimulationCallDialog(FairyBoardResponseData.FairyBoardResponse data) {
        try {
            if (!canShowDialog()) return;

            if (data != null) {
                DialogWindow dialogWindow = SimulationCallPushDialog.create(data, "push");
                showDialog(dialogWindow);
            }
        } catch (Exception e) {
            ErrorLogger.e(e);
        }
    }

    /**
     * Shows the dialog, then reports one exposure for the record if a user is logged in. Setting
     * the record's exposure flag stops the same record object from being reported again.
     */
    public void showSingleRecommendDialog(UserInfoEntity data, FairyBoardResponseData.FairyBoardResponse recommendEntity, boolean autoShowDialog) {
        if (!canShowDialog()) return;

        try {
            DialogWindow dialogWindow = SingleRecommendPushDialog.create(data, "push", autoShowDialog, recommendEntity);
            showDialog(dialogWindow);
            // 推荐曝光上报
            BaseUserInfoEntity user = LocalDataSourceImpl.getInstance().getUserInfo();
            if (user != null && !recommendEntity.isExposure()) {
                FeedExposureRequest request = new FeedExposureRequest("13");
                recommendEntity.setExposure(true);
                request.getAnchors().add(FeedExposureRequest.Info.buildFairyBoardInfo(user.getUid(), recommendEntity, "13"));
                VideoChatApp.get().getAppViewModelProvider().get(IMViewModel.class).sendFeedExposure(request);
            }
        } catch (Exception e) {
            ErrorLogger.e(e);
        }
    }

    // 老虎机弹窗
    public void showSlotMachineDialog(FairyBoardResponseData fairyResponse, CommodityResponse.Data slotData) {
        if (!canShowDialog()) return;

        // 判断老虎机是否启动，然后去处理老虎机数据 给dialog使用
        AppConfigResponse config = LocalDataSourceImpl.getInstance().getAppConfig();
        // No dialog is shown if the app config is missing or if any of the three slot-machine
        // settings is -1. In this method these values are read only for this check and are not
        // passed to the dialog.
        if (config == null) return;
        int countdownTime = config.getPushSlotMachineCountdown();
        int freeTimes = config.getPushSlotMachineFreeTimes();
        int slotNumber = config.getPushSlotMachineSingleAllowableNumber();
        if (countdownTime == -1 || freeTimes == -1 || slotNumber == -1) return;
        // 检测个人信息
        BaseUserInfoEntity info = LocalDataSourceImpl.getInstance().getUserInfo();
        // The dialog also requires a stored user record.
        if (info == null) return;
        SlotsMachinePushDialog dialog = SlotsMachinePushDialog.create(fairyResponse, slotData, "push");
        dialog.setOnSlotListener(new SlotsMachinePushDialog.OnSlotListener() {
            @Override
            public void startSlot() { // 点击老虎机摇奖
            }
        });
        showDialog(dialog);
    }

    public void showTwoRecommendDialog(ArrayList<FairyBoardResponseData.FairyBoardResponse> data) {
        if (!canShowDialog()) return;
        DialogWindow dialog = TwoRecommendPushDialog.create(data, "push");
        showDialog(dialog);
    }

    /**
     * Passes the whole response to the dialog. prepareToShow has already checked that its records
     * are non-empty.
     */
    public void showVideoMatchDialog(FairyBoardResponseData data) {
        if (!canShowDialog()) return;

        DialogWindow dialogWindow = VideoMatchPushDialog.create(data, "push");
        showDialog(dialogWindow);
    }

}

/*
 * Builds a developer menu screen on the shared MVVM activity base, with DeveloperViewModel from
 * the app-wide factory. initView wires each control. One button opens IMDeveloperFragment in a
 * container activity and one calls Installer.install. A switch keeps the use-local-time flag of
 * the stored IMDevConfig in step and refreshes ServerTimeProvider. One button opens mission
 * rewards. The kill button closes every tracked activity and then ends the app's processes. Each
 * handler reads and writes LocalDataSourceImpl directly, so the screen keeps no state of its own.
 */
package com.fennevo.live.module.developer;

import android.app.ActivityManager;
import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import com.fennevo.live.R;
import com.fennevo.live.app.AppViewModelFactory;
import com.fennevo.live.data.source.local.LocalDataSourceImpl;
import com.fennevo.live.databinding.ActivityDeveloerBinding;
import com.fennevo.live.module.common.mvvm.activity.CommonMvvmActivity;
import com.fennevo.live.module.task.MissionRewardsActivity;

import java.util.List;

import unnamed.ActivityTracker;
import unnamed.ErrorLogger;
import unnamed.EventBus;
import unnamed.Installer;
import unnamed.ServerTimeProvider;

public class DeveloperActivity extends CommonMvvmActivity<ActivityDeveloerBinding, DeveloperViewModel> {

    /**
     * Kills every running process whose pid differs from this one, then this one. Other processes
     * go first because killing our own pid ends execution here. System.exit runs only if the
     * process survives its own kill call.
     */
    private void killAppProcess() {
        ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> mList = mActivityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo runningProcessInfo : mList) {
            if (runningProcessInfo.pid != android.os.Process.myPid()) {
                android.os.Process.killProcess(runningProcessInfo.pid);
            }
        }
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    @Override
    public int initContentView() {
        return R.layout.activity_develoer;
    }

    @Override
    public int initVariableId() {
        return 4;
    }

    @Override
    public void initView() {
        super.initView();

        mBinding.openImDeveloper.setOnClickListener(v -> startContainerActivity(IMDeveloperFragment.class.getCanonicalName()));
        mBinding.installDokit.setOnClickListener(v -> Installer.install(getApplication(), "pId"));
        // The switch starts from the saved config, so it shows the stored flag each time the
        // screen opens.
        mBinding.switchLocalTime.setChecked(LocalDataSourceImpl.getInstance().getIMDevConfig().isUseLocaleTime());
        mBinding.switchLocalTime.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // The config is read again on every toggle rather than cached, so another screen's
            // saved changes, such as host or enable, are kept when this writes it back.
            IMDevConfig imDevConfig = LocalDataSourceImpl.getInstance().getIMDevConfig();
            imDevConfig.setUseLocaleTime(isChecked);
            LocalDataSourceImpl.getInstance().saveIMDevConfig(imDevConfig);
            // freshTime is called only after the save, so it runs with the new setting already
            // stored.
            ServerTimeProvider.get().freshTime();
        });

        mBinding.killApp.setOnClickListener(v -> {
            try {
                // Activities are told to finish, by event and through ActivityTracker, before the
                // processes are killed. Any exception stops the remaining steps and is only
                // logged.
                EventBus.getDefault().sendNoMsg("token_finish_all_activity");
                ActivityTracker.getInstance().finishAllActivity();
                killAppProcess();
            } catch (Exception e) {
                ErrorLogger.e(e);
            }

        });

        // Opens the mission rewards screen.
        mBinding.openMissionRewards.setOnClickListener(v -> startActivity(MissionRewardsActivity.class));
    }

    @Override
    public Class<DeveloperViewModel> onBindViewModel() {
        return DeveloperViewModel.class;
    }

    @Override
    public ViewModelProvider.Factory onBindViewModelFactory() {
        return AppViewModelFactory.getInstance(getApplication());
    }
}

/*
 * Developer panel for the IM connection. initView loads the stored IMDevConfig once into a field,
 * or a default one if none is stored. The enable switch and the save-host button both change that
 * same object and save it whole. The reconnect button closes the current IM client, then asks the
 * app-scoped IMViewModel to connect again.
 */
package com.fennevo.live.module.developer;

import android.text.TextUtils;

import androidx.lifecycle.ViewModelProvider;

import com.fennevo.live.R;
import com.fennevo.live.app.AppViewModelFactory;
import com.fennevo.live.app.VideoChatApp;
import com.fennevo.live.data.IMViewModel;
import com.fennevo.live.data.source.local.LocalDataSourceImpl;
import com.fennevo.live.databinding.FragmentImDeveloperBinding;
import com.fennevo.live.module.common.mvvm.fragment.CommonMvvmFragment;

import unnamed.ImClientManager;
import unnamed.ToastUtils;

public class IMDeveloperFragment extends CommonMvvmFragment<FragmentImDeveloperBinding, IMDeveloperViewModel> {
    /**
     * Shared by both listeners, so each save also writes the other control's latest change.
     */
    private IMDevConfig imDevConfig;

    public IMDeveloperFragment(String title) {
        super(title);
    }

    @Override
    public int initContentView() {
        return R.layout.fragment_im_developer;
    }

    @Override
    public int initVariableId() {
        return 4;
    }

    @Override
    public void initView() {
        super.initView();

        imDevConfig = LocalDataSourceImpl.getInstance().getIMDevConfig();
        if (imDevConfig == null) {
            // A new config has enable off and a null host; it is saved only once the user changes
            // a control.
            imDevConfig = new IMDevConfig();
        }

        mBinding.switchImDev.setChecked(imDevConfig.isEnable());

        mBinding.switchImDev.setOnCheckedChangeListener((buttonView, isChecked) -> {
            imDevConfig.setEnable(isChecked);
            LocalDataSourceImpl.getInstance().saveIMDevConfig(imDevConfig);
        });

        mBinding.btnSaveHost.setOnClickListener(v -> {
            String host = mBinding.etImHost.getText().toString();
            boolean isOk = !TextUtils.isEmpty(host);
            // Accepted only when splitting on ':' gives exactly two parts: "host:8080" passes,
            // while "host", "a:b:c" and "a:" (trailing empty part dropped) are rejected with a
            // toast, and nothing is saved.
            String[] split = host.split(":");
            isOk = isOk && split.length == 2;
            if (!isOk) {
                ToastUtils.showShort("Host不规范");
                return;
            }
            imDevConfig.setHost(host);
            LocalDataSourceImpl.getInstance().saveIMDevConfig(imDevConfig);
        });

        mBinding.btnReconnect.setOnClickListener(v -> {
            // The old client is closed before connectIM is called on the IMViewModel held by
            // VideoChatApp's app-wide provider.
            ImClientManager.getInstance().close();
            VideoChatApp.get().getAppViewModelProvider().get(IMViewModel.class).connectIM();
        });
    }

    @Override
    public Class<IMDeveloperViewModel> onBindViewModel() {
        return IMDeveloperViewModel.class;
    }

    @Override
    public ViewModelProvider.Factory onBindViewModelFactory() {
        return AppViewModelFactory.getInstance(mActivity.getApplication());
    }
}

package com.fennevo.live.module.common.mvvm.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import com.fennevo.live.data.eventbus.UserExpiredEvent;
import com.fennevo.live.module.common.CommonContainerActivity;
import com.fennevo.live.module.common.mvvm.CommonViewModel;

import unnamed.ToastUtils;

/**
 * The app's activities that bind a layout (B) to a view model (VM): the view model comes from the
 * subclass's factory and watches the activity's lifecycle; the screen is set up in the order
 * initParam, initView, initData, initListener, initViewObservable. The page node is the class name.
 */
public abstract class CommonMvvmActivity<B extends ViewDataBinding, VM extends CommonViewModel<?>> extends AppCompatActivity {

    protected B mBinding;
    protected VM mViewModel;
    protected final String pageNode = getClass().getSimpleName();

    public abstract int initContentView();

    public abstract int initVariableId();

    public abstract Class<VM> onBindViewModel();

    public abstract ViewModelProvider.Factory onBindViewModelFactory();

    public void initParam() {
    }

    public void initView() {
    }

    public void initData() {
    }

    public void initListener() {
    }

    public void initViewObservable() {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initParam();
        mViewModel = new ViewModelProvider(this, onBindViewModelFactory()).get(onBindViewModel());
        getLifecycle().addObserver(mViewModel);
        mBinding = DataBindingUtil.setContentView(this, initContentView());
        mBinding.setVariable(initVariableId(), mViewModel);
        mBinding.setLifecycleOwner(this);
        initView();
        initData();
        initListener();
        initViewObservable();
    }

    public void startActivity(Class<?> activity) {
        startActivity(new Intent(this, activity));
    }

    /** Opens the fragment of the given class name in the app's container activity. */
    public void startContainerActivity(String fragmentName) {
        Intent intent = new Intent(this, CommonContainerActivity.class);
        intent.putExtra("fragment", fragmentName);
        startActivity(intent);
    }

    public Context getContext() {
        return this;
    }

    /** The screen's own toolbar: its navigation (back) button closes the screen. */
    public void initToolbar(Toolbar toolbar) {
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    /** Tells the user that the server ended their session. */
    public void showExpiredToast(UserExpiredEvent event) {
        ToastUtils.showShort(event.getMsg());
    }
}

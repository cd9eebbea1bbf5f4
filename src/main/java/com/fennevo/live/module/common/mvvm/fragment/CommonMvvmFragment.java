package com.fennevo.live.module.common.mvvm.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.fennevo.live.module.common.mvvm.CommonViewModel;

import unnamed.EventBus;

/**
 * The app's fragments that bind a layout (B) to a view model (VM): the view model comes from the
 * subclass's factory and watches the fragment's lifecycle; the view is set up in the order
 * initParam, initView, initData, initViewObservable. The page node names the page that opened it.
 */
public abstract class CommonMvvmFragment<B extends ViewDataBinding, VM extends CommonViewModel<?>> extends Fragment {

    protected B mBinding;
    protected VM mViewModel;
    protected FragmentActivity mActivity;
    protected final String pageNode;

    public CommonMvvmFragment(String pageNode) {
        this.pageNode = pageNode;
    }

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

    public void initViewObservable() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mActivity = (FragmentActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewModel = new ViewModelProvider(this, onBindViewModelFactory()).get(onBindViewModel());
        getLifecycle().addObserver(mViewModel);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, initContentView(), container, false);
        mBinding.setVariable(initVariableId(), mViewModel);
        mBinding.setLifecycleOwner(this);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initParam();
        initView();
        initData();
        initViewObservable();
    }

    /** The event-bus registrations made for the view (initViewObservable) end with it. */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /** Closes the activity that holds this fragment. */
    public void finishActivity() {
        if (mActivity != null) {
            mActivity.finish();
        }
    }
}

/*
 * Adds a view model to the bottom-sheet base. onAttach keeps the host activity. onCreate fetches
 * the view model from the subclass's factory and makes it observe the dialog's lifecycle.
 * onViewCreated sets it as the binding's variable before the base handles the view, and only then
 * calls initViewObservable.
 */
package com.fennevo.live.module.common.mvvm.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.common.architecture.base.BaseBottomDialogFragment;
import com.fennevo.live.module.common.mvvm.CommonViewModel;

/**
 * The app's bottom-sheet dialogs with a view model: BaseBottomDialogFragment's layout and bindData,
 * a view model from the subclass's factory that watches the dialog's lifecycle and is the
 * binding's variable, then initViewObservable.
 */
public abstract class CommonMvvmBottomDialogFragment<B extends ViewDataBinding, VM extends CommonViewModel<?>> extends BaseBottomDialogFragment<B> {

    protected VM mViewModel;
    protected FragmentActivity mActivity;
    protected final String pageNode;

    public CommonMvvmBottomDialogFragment(String pageNode) {
        super(pageNode);
        this.pageNode = pageNode;
    }

    public abstract int initVariableId();

    public abstract Class<VM> onBindViewModel();

    public abstract ViewModelProvider.Factory onBindViewModelFactory();

    public void initViewObservable() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the dialog is attached to a context that is not a
        // FragmentActivity.
        mActivity = (FragmentActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ViewModelProvider scopes the view model to this dialog, so it outlives configuration
        // changes of the dialog; it is made in onCreate so it exists before onViewCreated binds
        // it.
        mViewModel = new ViewModelProvider(this, onBindViewModelFactory()).get(onBindViewModel());
        getLifecycle().addObserver(mViewModel);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The base's mBinding must already exist here; the variable is set before
        // super.onViewCreated so whatever the base does with the view finds the view model bound.
        mBinding.setVariable(initVariableId(), mViewModel);
        mBinding.setLifecycleOwner(this);
        super.onViewCreated(view, savedInstanceState);
        initViewObservable();
    }
}

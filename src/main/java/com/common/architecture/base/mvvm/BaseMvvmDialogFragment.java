/*
 * Builds dialogs whose layout is a data binding tied to a view model. onAttach keeps the host
 * activity, onCreate gets the view model from the subclass's factory, onCreateView inflates the
 * binding and hands it that view model, and onViewCreated runs the subclass hooks around the base
 * class's initView. The window fields are applied only by setDialogSize, which the base class
 * calls on every resume, so a setter called while the dialog is showing takes effect at the next
 * resume. When the view is torn down, the dialog is unregistered from the event bus.
 */
package com.common.architecture.base.mvvm;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.common.architecture.base.BaseDialogFragment;

import unnamed.DialogWindow;
import unnamed.EventBus;

/**
 * Base of the dialogs that bind a layout (B) to a view model (VM): the view model comes from the
 * subclass's factory and watches the dialog's lifecycle; the view is set up in the order
 * initParam, initView, initData, initListener, initViewObservable. The window's size, dim,
 * transparency and cancel flags are what the subclass set before it shows.
 */
public abstract class BaseMvvmDialogFragment<B extends ViewDataBinding, VM extends ViewModel> extends BaseDialogFragment implements DialogWindow {

    /**
     * Set in onCreateView, so it is null before the view exists and still refers to the old
     * binding after onDestroyView.
     */
    protected B mBinding;
    /**
     * Set in onCreate, before onCreateView runs, so the binding always receives a view model that
     * already exists.
     */
    protected VM mViewModel;
    /**
     * Cast in onAttach, so a host context that is not a FragmentActivity fails there with a
     * ClassCastException.
     */
    protected FragmentActivity mActivity;
    protected final String pageNode;
    private boolean transparent;
    private boolean cancelable = true;
    private boolean canceledOnTouchOutside = true;
    /**
     * Width and height default to WRAP_CONTENT and are written to the window on every resume, so
     * they replace whatever the theme or the layout asked for.
     */
    private int width = WindowManager.LayoutParams.WRAP_CONTENT;
    private int height = WindowManager.LayoutParams.WRAP_CONTENT;
    /**
     * A negative value means the theme's dim is left untouched. Any value of 0 or more, including
     * 0 for no dim, replaces it.
     */
    private float dimAmount = -1;

    public BaseMvvmDialogFragment(String pageNode) {
        super(pageNode);
        this.pageNode = pageNode;
    }

    public abstract int initVariableId();

    public abstract Class<VM> onBindViewModel();

    public abstract ViewModelProvider.Factory onBindViewModelFactory();

    public void initParam() {
    }

    public void initData() {
    }

    public void initListener() {
    }

    public void initViewObservable() {
    }

    @Override
    public void onAttach(@NonNull android.content.Context context) {
        super.onAttach(context);
        mActivity = (FragmentActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The provider is scoped to this fragment, so the same view model instance comes back for
        // as long as the fragment's ViewModelStore is kept.
        mViewModel = new ViewModelProvider(this, onBindViewModelFactory()).get(onBindViewModel());
        // Only a view model that is also a LifecycleObserver is added, and then it receives this
        // dialog's lifecycle events, not the activity's.
        if (mViewModel instanceof LifecycleObserver) {
            getLifecycle().addObserver((LifecycleObserver) mViewModel);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, initContentView(), container, false);
        // The id must be the binding variable the layout declares. Otherwise the view model never
        // reaches the layout's expressions.
        mBinding.setVariable(initVariableId(), mViewModel);
        // Without a lifecycle owner, LiveData used in the layout's expressions would not refresh
        // the views.
        mBinding.setLifecycleOwner(this);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // initParam runs before super.onViewCreated, which calls initView, so values read there
        // are ready when initView sets up the views.
        initParam();
        super.onViewCreated(view, savedInstanceState);
        initData();
        initListener();
        initViewObservable();
    }

    /** The dialog's bus registrations (made with itself as recipient) end with its view. */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs on every view teardown, whether or not the dialog registered itself with the bus.
        EventBus.getDefault().unregister(this);
    }

    /**
     * The base class calls this from onResume. It returns early when the dialog or its window is
     * missing, and in that case the cancel flags are not applied either.
     */
    @Override
    public void setDialogSize() {
        Dialog dialog = getDialog();
        if (dialog == null || dialog.getWindow() == null) {
            return;
        }
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        Window window = dialog.getWindow();
        if (transparent) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = width;
        params.height = height;
        // For example, the default of -1 skips the dim, while setDimAmount(0.5f) makes the
        // backdrop half dark.
        if (dimAmount >= 0) {
            params.dimAmount = dimAmount;
        }
        // animStyle comes from the base class's setAnimStyle. A value of 0 keeps the window's
        // current animations.
        if (animStyle != 0) {
            params.windowAnimations = animStyle;
        }
        window.setAttributes(params);
    }

    public void setTransparent(boolean transparent) {
        this.transparent = transparent;
    }

    public void setIsCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setIsCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
    }

    public boolean isDialogShowing() {
        return getDialog() != null && getDialog().isShowing();
    }

    public void dismissDialog() {
        // The isAdded guard makes the call a no-op for a dialog that was never shown or is already
        // gone. Allowing state loss keeps a dismiss after onSaveInstanceState from throwing.
        if (isAdded()) {
            dismissAllowingStateLoss();
        }
    }
}

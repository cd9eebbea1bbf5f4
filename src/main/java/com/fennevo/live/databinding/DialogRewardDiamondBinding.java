/*
 * Gives typed field access to the three text views of layout dialog_reward_diamond: a confirm
 * control and two hint labels. inflate builds the tree from the layout and bind wraps a tree
 * already built from it. The short forms fill in the default component and delegate to the long
 * ones.
 */
package com.fennevo.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fennevo.live.R;

/**
 * Binding of layout dialog_reward_diamond, as the data binding compiler writes it.
 */
public abstract class DialogRewardDiamondBinding extends ViewDataBinding {
    @NonNull
    public final TextView tvRewardConfirm;
    @NonNull
    public final TextView tvRewardWatchHint;
    @NonNull
    public final TextView tvRewardDiamondHint;

    /**
     * The three TextView parameters run confirm, watch hint, diamond hint. All share one type, so
     * the subclass must keep this exact order, or fields would silently point at the wrong view.
     */
    protected DialogRewardDiamondBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView tvRewardConfirm, TextView tvRewardWatchHint, TextView tvRewardDiamondHint) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvRewardConfirm = tvRewardConfirm;
        this.tvRewardWatchHint = tvRewardWatchHint;
        this.tvRewardDiamondHint = tvRewardDiamondHint;
    }

    @NonNull
    public static DialogRewardDiamondBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DialogRewardDiamondBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // When attachToRoot is false, root only lends layout parameters and the returned root view
        // stays unattached.
        return ViewDataBinding.<DialogRewardDiamondBinding>inflateInternal(inflater, R.layout.dialog_reward_diamond, root, attachToRoot, component);
    }

    public static DialogRewardDiamondBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DialogRewardDiamondBinding bind(@NonNull View view, @Nullable Object component) {
        return (DialogRewardDiamondBinding) bind(component, view, R.layout.dialog_reward_diamond);
    }
}

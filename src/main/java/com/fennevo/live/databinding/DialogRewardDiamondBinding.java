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
    public final TextView d;
    @NonNull
    public final TextView e;
    @NonNull
    public final TextView f;

    protected DialogRewardDiamondBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView d, TextView e, TextView f) {
        super(_bindingComponent, _root, _localFieldCount);
        this.d = d;
        this.e = e;
        this.f = f;
    }

    @NonNull
    public static DialogRewardDiamondBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DialogRewardDiamondBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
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

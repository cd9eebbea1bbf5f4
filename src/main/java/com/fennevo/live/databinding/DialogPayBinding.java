/*
 * Gives typed field access to the two id-marked views of layout dialog_pay, the pay-channel
 * container and the title, in place of id lookups. inflate builds the view tree from the layout
 * and bind wraps a tree already built from it. The short form of each fills in the default
 * component and delegates to the long form, which calls the data binding library.
 */
package com.fennevo.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fennevo.live.R;

/**
 * Binding of layout dialog_pay, as the data binding compiler writes it.
 */
public abstract class DialogPayBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout llPayChannels;
    @NonNull
    public final TextView tvPayTitle;

    protected DialogPayBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout llPayChannels, TextView tvPayTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.llPayChannels = llPayChannels;
        this.tvPayTitle = tvPayTitle;
    }

    @NonNull
    public static DialogPayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the component registered through DataBindingUtil.setDefaultComponent, which is null
        // if none was registered.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DialogPayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot false, root only lends layout parameters and the returned binding's
        // root view stays unattached.
        return ViewDataBinding.<DialogPayBinding>inflateInternal(inflater, R.layout.dialog_pay, root, attachToRoot, component);
    }

    public static DialogPayBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DialogPayBinding bind(@NonNull View view, @Nullable Object component) {
        return (DialogPayBinding) bind(component, view, R.layout.dialog_pay);
    }
}

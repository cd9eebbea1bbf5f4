/*
 * Gives typed field access to the balance label and the product container of layout dialog_shop.
 * inflate builds the tree from the layout and bind wraps a tree already built from it. The short
 * form of each fills in the default component and delegates to the long one.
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
 * Binding of layout dialog_shop, as the data binding compiler writes it.
 */
public abstract class DialogShopBinding extends ViewDataBinding {
    @NonNull
    public final TextView tvShopBalance;
    @NonNull
    public final LinearLayout llShopProducts;

    protected DialogShopBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView tvShopBalance, LinearLayout llShopProducts) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvShopBalance = tvShopBalance;
        this.llShopProducts = llShopProducts;
    }

    @NonNull
    public static DialogShopBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The default component is the one DataBindingUtil.setDefaultComponent registered, or null
        // if none was.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DialogShopBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<DialogShopBinding>inflateInternal(inflater, R.layout.dialog_shop, root, attachToRoot, component);
    }

    public static DialogShopBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DialogShopBinding bind(@NonNull View view, @Nullable Object component) {
        // The layout id selects the binding type the library builds for view, and the cast narrows
        // its ViewDataBinding result.
        return (DialogShopBinding) bind(component, view, R.layout.dialog_shop);
    }
}

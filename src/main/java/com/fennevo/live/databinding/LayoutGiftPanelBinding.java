/*
 * Holds typed references to five views of the layout_gift_panel layout: a back text, a balance
 * text, a ViewSwitcher, a shop button image and a panel text. The static inflate and bind methods
 * delegate to ViewDataBinding, which chooses the binding class for this layout id and creates it.
 * That subclass is what calls the protected constructor with the found views.
 */
package com.fennevo.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fennevo.live.R;

/**
 * Binding of layout layout_gift_panel, as the data binding compiler writes it.
 */
public abstract class LayoutGiftPanelBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView btnBack;

    @NonNull
    public final android.widget.TextView giftBalance;

    /**
     * A ViewSwitcher, which shows one of its two child views at a time.
     */
    @NonNull
    public final android.widget.ViewSwitcher giftPageSwitcher;

    @NonNull
    public final android.widget.ImageView giftShopBtn;

    @NonNull
    public final android.widget.TextView tvPanelText;

    /**
     * Parameters are stored in the order given, so callers must pass the views in the same order
     * as the fields are declared.
     */
    protected LayoutGiftPanelBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView btnBack, android.widget.TextView giftBalance, android.widget.ViewSwitcher giftPageSwitcher, android.widget.ImageView giftShopBtn, android.widget.TextView tvPanelText) {
        // The count of observed local fields is passed through unchanged to ViewDataBinding.
        super(_bindingComponent, _root, _localFieldCount);
        this.btnBack = btnBack;
        this.giftBalance = giftBalance;
        this.giftPageSwitcher = giftPageSwitcher;
        this.giftShopBtn = giftShopBtn;
        this.tvPanelText = tvPanelText;
    }

    @NonNull
    public static LayoutGiftPanelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes the default component from DataBindingUtil, which is null when none was
        // registered.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static LayoutGiftPanelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates layout_gift_panel under root, attaching it only when attachToRoot is true.
        return ViewDataBinding.<LayoutGiftPanelBinding>inflateInternal(inflater, R.layout.layout_gift_panel, root, attachToRoot, component);
    }

    public static LayoutGiftPanelBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LayoutGiftPanelBinding bind(@NonNull View view, @Nullable Object component) {
        // Expects the root view of an inflated layout_gift_panel tree, since the layout id selects
        // the binding type that is cast here.
        return (LayoutGiftPanelBinding) bind(component, view, R.layout.layout_gift_panel);
    }
}

/*
 * Wraps the item_common_banner_image layout and exposes its single ImageView as ivBanner.
 * Inflation and binding are delegated to ViewDataBinding, which creates
 * ItemCommonBannerImageBindingImpl for this layout id and passes the found view into the protected
 * constructor.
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
 * Binding of layout item_common_banner_image, as the data binding compiler writes it.
 */
public abstract class ItemCommonBannerImageBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView ivBanner;

    /**
     * ivBanner is the view that ItemCommonBannerImageBindingImpl casts from slot 1.
     */
    protected ItemCommonBannerImageBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView ivBanner) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivBanner = ivBanner;
    }

    @NonNull
    public static ItemCommonBannerImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Relies on the default component from DataBindingUtil, which is null if none was
        // registered.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemCommonBannerImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates item_common_banner_image under root and adds it to root only when attachToRoot
        // is true.
        return ViewDataBinding.<ItemCommonBannerImageBinding>inflateInternal(inflater, R.layout.item_common_banner_image, root, attachToRoot, component);
    }

    public static ItemCommonBannerImageBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemCommonBannerImageBinding bind(@NonNull View view, @Nullable Object component) {
        // Works only on the root view of an inflated item_common_banner_image tree, since the
        // layout id decides which binding type is returned.
        return (ItemCommonBannerImageBinding) bind(component, view, R.layout.item_common_banner_image);
    }
}

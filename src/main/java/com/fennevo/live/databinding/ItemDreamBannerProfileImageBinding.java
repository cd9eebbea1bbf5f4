/*
 * Wraps the item_dream_banner_profile_image layout and exposes its one PhotoView, the zoomable
 * image view from the PhotoView library. The static inflate and bind methods go through
 * ViewDataBinding, which creates ItemDreamBannerProfileImageBindingImpl for this layout id; that
 * subclass looks up the view and gives it to the protected constructor.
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
 * Binding of layout item_dream_banner_profile_image, as the data binding compiler writes it.
 */
public abstract class ItemDreamBannerProfileImageBinding extends ViewDataBinding {
    @NonNull
    public final com.github.chrisbanes.photoview.PhotoView photoView;

    /**
     * photoView is the view ItemDreamBannerProfileImageBindingImpl casts from slot 1.
     */
    protected ItemDreamBannerProfileImageBinding(Object _bindingComponent, View _root, int _localFieldCount, com.github.chrisbanes.photoview.PhotoView photoView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.photoView = photoView;
    }

    @NonNull
    public static ItemDreamBannerProfileImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes the default DataBindingComponent, which is null unless one was registered through
        // DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemDreamBannerProfileImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates item_dream_banner_profile_image under root, attaching only when attachToRoot is
        // true.
        return ViewDataBinding.<ItemDreamBannerProfileImageBinding>inflateInternal(inflater, R.layout.item_dream_banner_profile_image, root, attachToRoot, component);
    }

    public static ItemDreamBannerProfileImageBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemDreamBannerProfileImageBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of an inflated item_dream_banner_profile_image tree for the
        // cast to hold.
        return (ItemDreamBannerProfileImageBinding) bind(component, view, R.layout.item_dream_banner_profile_image);
    }
}

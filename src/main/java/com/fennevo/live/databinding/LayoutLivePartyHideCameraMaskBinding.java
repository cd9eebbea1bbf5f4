/*
 * Holds handles to the two ImageViews of layout_live_party_hide_camera_mask, and offers factories
 * to inflate that layout, with or without a parent, or to bind an existing tree. The constructor
 * just stores the views the subclass passes in, and both fields are final.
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
 * Binding of layout layout_live_party_hide_camera_mask, as the data binding compiler writes it.
 */
public abstract class LayoutLivePartyHideCameraMaskBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView ivAvatarBlur;

    @NonNull
    public final android.widget.ImageView ivAvatar;

    /**
     * The subclass passes slot 1 as ivAvatarBlur and slot 2 as ivAvatar. Swapping these parameters
     * would still compile, since both are ImageView, but would silently swap the views.
     */
    protected LayoutLivePartyHideCameraMaskBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView ivAvatarBlur, android.widget.ImageView ivAvatar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivAvatarBlur = ivAvatarBlur;
        this.ivAvatar = ivAvatar;
    }

    @NonNull
    public static LayoutLivePartyHideCameraMaskBinding inflate(@NonNull LayoutInflater inflater) {
        // Shortcut for inflating with no parent and the default component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static LayoutLivePartyHideCameraMaskBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With a null parent, LayoutInflater ignores the root's own layout_* attributes, so the
        // caller decides the params when it adds getRoot to a parent.
        return ViewDataBinding.<LayoutLivePartyHideCameraMaskBinding>inflateInternal(inflater, R.layout.layout_live_party_hide_camera_mask, null, false, component);
    }

    @NonNull
    public static LayoutLivePartyHideCameraMaskBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static LayoutLivePartyHideCameraMaskBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<LayoutLivePartyHideCameraMaskBinding>inflateInternal(inflater, R.layout.layout_live_party_hide_camera_mask, root, attachToRoot, component);
    }

    public static LayoutLivePartyHideCameraMaskBinding bind(@NonNull View view) {
        // Reuses views already inflated from this layout instead of creating new ones.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LayoutLivePartyHideCameraMaskBinding bind(@NonNull View view, @Nullable Object component) {
        return (LayoutLivePartyHideCameraMaskBinding) bind(component, view, R.layout.layout_live_party_hide_camera_mask);
    }
}

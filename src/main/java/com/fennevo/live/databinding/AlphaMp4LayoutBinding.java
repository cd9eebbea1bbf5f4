/*
 * Wraps alpha_mp4_layout, whose only id-bearing view is the FrameLayout containerMp4. The
 * three-argument inflate and the one-argument bind choose the default binding component and
 * forward to deprecated overloads that take it explicitly. Those overloads call inflateInternal or
 * the inherited bind with R.layout.alpha_mp4_layout.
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
 * Binding of layout alpha_mp4_layout, as the data binding compiler writes it.
 */
public abstract class AlphaMp4LayoutBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.FrameLayout containerMp4;

    /**
     * The single view field is set once here; AlphaMp4LayoutBindingImpl passes the layout root as
     * containerMp4.
     */
    protected AlphaMp4LayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.FrameLayout containerMp4) {
        super(_bindingComponent, _root, _localFieldCount);
        this.containerMp4 = containerMp4;
    }

    @NonNull
    public static AlphaMp4LayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static AlphaMp4LayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<AlphaMp4LayoutBinding>inflateInternal(inflater, R.layout.alpha_mp4_layout, root, attachToRoot, component);
    }

    public static AlphaMp4LayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static AlphaMp4LayoutBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast narrows the generic bind result to this type.
        return (AlphaMp4LayoutBinding) bind(component, view, R.layout.alpha_mp4_layout);
    }
}

/*
 * Exposes the views of layout fragment_home as final fields. One of them, layoutMatchEntrance,
 * holds the binding of an included layout, LayoutHomeMatchEntranceBinding, rather than a view. The
 * constructor stores seven values handed over by the implementing class, which also wires the
 * included binding to this one. The static inflate methods create the layout from
 * R.layout.fragment_home, and the bind methods wrap an existing view. The overloads without a
 * component pass DataBindingUtil's default component to the deprecated ones, which call into
 * ViewDataBinding.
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
 * Binding of layout fragment_home, as the data binding compiler writes it.
 */
public abstract class FragmentHomeBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.FrameLayout flHomeHeartMatch;

    @NonNull
    public final android.widget.FrameLayout flHomeRandomMatch;

    /**
     * A Banner from the com.youth.banner library, held with its fully qualified type.
     */
    @NonNull
    public final com.youth.banner.Banner homeBanner;

    /**
     * A nested binding, not a view: its own fields give access to the included layout's views, and
     * FragmentHomeBindingImpl forwards invalidation, lifecycle owner and execution to it.
     */
    @NonNull
    public final LayoutHomeMatchEntranceBinding layoutMatchEntrance;

    @NonNull
    public final android.widget.TextView tvHomeHeartMatch;

    @NonNull
    public final android.widget.TextView tvHomeMatchState;

    @NonNull
    public final android.widget.TextView tvHomeStartMatch;

    protected FragmentHomeBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.FrameLayout flHomeHeartMatch, android.widget.FrameLayout flHomeRandomMatch, com.youth.banner.Banner homeBanner, LayoutHomeMatchEntranceBinding layoutMatchEntrance, android.widget.TextView tvHomeHeartMatch, android.widget.TextView tvHomeMatchState, android.widget.TextView tvHomeStartMatch) {
        super(_bindingComponent, _root, _localFieldCount);
        this.flHomeHeartMatch = flHomeHeartMatch;
        this.flHomeRandomMatch = flHomeRandomMatch;
        this.homeBanner = homeBanner;
        this.layoutMatchEntrance = layoutMatchEntrance;
        this.tvHomeHeartMatch = tvHomeHeartMatch;
        this.tvHomeMatchState = tvHomeMatchState;
        this.tvHomeStartMatch = tvHomeStartMatch;
    }

    @NonNull
    public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentHomeBinding>inflateInternal(inflater, R.layout.fragment_home, root, attachToRoot, component);
    }

    public static FragmentHomeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentHomeBinding bind(@NonNull View view, @Nullable Object component) {
        return (FragmentHomeBinding) bind(component, view, R.layout.fragment_home);
    }
}

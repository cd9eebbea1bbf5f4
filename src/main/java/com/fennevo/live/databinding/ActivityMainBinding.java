/*
 * Holds final references to the thirteen id-bearing views of activity_main: three FrameLayouts,
 * three LinearLayouts, five TextViews, an ImageView and a CountdownProgressBar. The protected
 * constructor fills them once from ActivityMainBindingImpl. Each public factory works in two
 * steps: the short overload picks the default binding component and forwards to a deprecated
 * overload that takes the component explicitly. As a result, every inflation ends in
 * inflateInternal and every bind ends in the inherited bind, both with R.layout.activity_main.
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
 * Binding of layout activity_main, as the data binding compiler writes it.
 */
public abstract class ActivityMainBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.FrameLayout adContainer;

    @NonNull
    public final android.widget.FrameLayout adsLayout;

    @NonNull
    public final android.widget.LinearLayout contentLayout;

    @NonNull
    public final com.fennevo.live.ui.widget.CountdownProgressBar countdownProgress;

    @NonNull
    public final android.widget.FrameLayout flMainContainer;

    @NonNull
    public final android.widget.ImageView ivTabRefresh;

    @NonNull
    public final android.widget.LinearLayout skipLayout;

    @NonNull
    public final android.widget.LinearLayout tabLayout;

    @NonNull
    public final android.widget.TextView tvCountdown;

    @NonNull
    public final android.widget.TextView tvSkip;

    @NonNull
    public final android.widget.TextView tvTabHome;

    @NonNull
    public final android.widget.TextView tvTabMe;

    @NonNull
    public final android.widget.TextView tvTabMessage;

    /**
     * Argument order is alphabetical by field name and must line up with the casts the subclass
     * passes.
     */
    protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.FrameLayout adContainer, android.widget.FrameLayout adsLayout, android.widget.LinearLayout contentLayout, com.fennevo.live.ui.widget.CountdownProgressBar countdownProgress, android.widget.FrameLayout flMainContainer, android.widget.ImageView ivTabRefresh, android.widget.LinearLayout skipLayout, android.widget.LinearLayout tabLayout, android.widget.TextView tvCountdown, android.widget.TextView tvSkip, android.widget.TextView tvTabHome, android.widget.TextView tvTabMe, android.widget.TextView tvTabMessage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.adContainer = adContainer;
        this.adsLayout = adsLayout;
        this.contentLayout = contentLayout;
        this.countdownProgress = countdownProgress;
        this.flMainContainer = flMainContainer;
        this.ivTabRefresh = ivTabRefresh;
        this.skipLayout = skipLayout;
        this.tabLayout = tabLayout;
        this.tvCountdown = tvCountdown;
        this.tvSkip = tvSkip;
        this.tvTabHome = tvTabHome;
        this.tvTabMe = tvTabMe;
        this.tvTabMessage = tvTabMessage;
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Forwards with DataBindingUtil.getDefaultComponent(), so callers that supply no component
        // get the one set as default.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // component may be null; it is handed to the new binding as its binding component.
        return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, root, attachToRoot, component);
    }

    public static ActivityMainBinding bind(@NonNull View view) {
        // Same forwarding pattern as inflate: take the default component, then call the deprecated
        // overload.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityMainBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast narrows the inherited result, typed as ViewDataBinding, to ActivityMainBinding.
        return (ActivityMainBinding) bind(component, view, R.layout.activity_main);
    }
}

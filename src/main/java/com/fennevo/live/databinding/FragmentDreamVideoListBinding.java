/*
 * Gives typed field access to the five id-marked views of layout fragment_dream_video_list: an
 * empty-state LinearLayout, a ProgressBar, a SwipeRefreshLayout, a retry label and a ViewPager2.
 * inflate builds the tree from the layout and bind wraps one already built from it. The short
 * forms fill in the default component and delegate to the long ones, which call the data binding
 * library.
 */
package com.fennevo.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fennevo.live.R;

/**
 * Binding of layout fragment_dream_video_list, as the data binding compiler writes it.
 */
public abstract class FragmentDreamVideoListBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout emptyView;
    @NonNull
    public final ProgressBar loadingView;
    @NonNull
    public final SwipeRefreshLayout refreshLayout;
    @NonNull
    public final TextView retryView;
    @NonNull
    public final ViewPager2 viewPager;

    /**
     * Parameters follow alphabetical field order, and the subclass must pass the located views in
     * exactly this sequence.
     */
    protected FragmentDreamVideoListBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout emptyView, ProgressBar loadingView, SwipeRefreshLayout refreshLayout, TextView retryView, ViewPager2 viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.emptyView = emptyView;
        this.loadingView = loadingView;
        this.refreshLayout = refreshLayout;
        this.retryView = retryView;
        this.viewPager = viewPager;
    }

    @NonNull
    public static FragmentDreamVideoListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The default component is whatever DataBindingUtil.setDefaultComponent registered, or
        // null when nothing was.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentDreamVideoListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // When attachToRoot is false, root only supplies layout parameters and the returned
        // binding's root view is left unattached.
        return ViewDataBinding.<FragmentDreamVideoListBinding>inflateInternal(inflater, R.layout.fragment_dream_video_list, root, attachToRoot, component);
    }

    public static FragmentDreamVideoListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentDreamVideoListBinding bind(@NonNull View view, @Nullable Object component) {
        return (FragmentDreamVideoListBinding) bind(component, view, R.layout.fragment_dream_video_list);
    }
}

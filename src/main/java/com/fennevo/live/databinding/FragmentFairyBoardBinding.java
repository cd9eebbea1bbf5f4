/*
 * Exposes five views of layout fragment_fairy_board as final fields: two ImageViews, a
 * SmartTabLayout, a plain View and a ViewPager, each assigned once in the constructor. Instances
 * come from the static inflate methods, which inflate R.layout.fragment_fairy_board under an
 * optional parent, or from the bind methods, which build the binding over a view inflated
 * elsewhere. The shorter overloads supply DataBindingUtil.getDefaultComponent() and delegate to
 * the deprecated ones, which do the work through ViewDataBinding.
 */
package com.fennevo.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.viewpager.widget.ViewPager;
import com.fennevo.live.ui.widget.smarttablayout.SmartTabLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fennevo.live.R;

/**
 * Binding of layout fragment_fairy_board, as the data binding compiler writes it.
 */
public abstract class FragmentFairyBoardBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivFairyBoardBack;
    @NonNull
    public final ImageView ivFairyBoardLight;
    @NonNull
    public final SmartTabLayout fairyBoardTabs;
    /**
     * Typed as View rather than a subclass, so only View methods are available on it without a
     * cast.
     */
    @NonNull
    public final View fairyBoardStatusBar;
    @NonNull
    public final ViewPager fairyBoardPager;

    protected FragmentFairyBoardBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivFairyBoardBack, ImageView ivFairyBoardLight, SmartTabLayout fairyBoardTabs, View fairyBoardStatusBar, ViewPager fairyBoardPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivFairyBoardBack = ivFairyBoardBack;
        this.ivFairyBoardLight = ivFairyBoardLight;
        this.fairyBoardTabs = fairyBoardTabs;
        this.fairyBoardStatusBar = fairyBoardStatusBar;
        this.fairyBoardPager = fairyBoardPager;
    }

    @NonNull
    public static FragmentFairyBoardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentFairyBoardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // When attachToRoot is false, root only supplies layout parameters and the returned view
        // tree is not yet added to it.
        return ViewDataBinding.<FragmentFairyBoardBinding>inflateInternal(inflater, R.layout.fragment_fairy_board, root, attachToRoot, component);
    }

    public static FragmentFairyBoardBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentFairyBoardBinding bind(@NonNull View view, @Nullable Object component) {
        return (FragmentFairyBoardBinding) bind(component, view, R.layout.fragment_fairy_board);
    }
}

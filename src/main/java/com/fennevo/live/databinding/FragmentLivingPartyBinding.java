package com.fennevo.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fennevo.live.R;
import com.fennevo.live.module.im.widget.livevideo.LiveVideoList;

/**
 * Binding of layout fragment_living_party, as the data binding compiler writes it.
 */
public abstract class FragmentLivingPartyBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout D;
    @NonNull
    public final ImageView p;
    @NonNull
    public final ImageView r;
    @NonNull
    public final FrameLayout friendGuideContainer;
    @NonNull
    public final LiveVideoList superToFriendView;

    protected FragmentLivingPartyBinding(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout D, ImageView p, ImageView r,
                                         FrameLayout friendGuideContainer, LiveVideoList superToFriendView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.D = D;
        this.p = p;
        this.r = r;
        this.friendGuideContainer = friendGuideContainer;
        this.superToFriendView = superToFriendView;
    }

    @NonNull
    public static FragmentLivingPartyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentLivingPartyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentLivingPartyBinding>inflateInternal(inflater, R.layout.fragment_living_party, root, attachToRoot, component);
    }

    public static FragmentLivingPartyBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentLivingPartyBinding bind(@NonNull View view, @Nullable Object component) {
        return (FragmentLivingPartyBinding) bind(component, view, R.layout.fragment_living_party);
    }
}

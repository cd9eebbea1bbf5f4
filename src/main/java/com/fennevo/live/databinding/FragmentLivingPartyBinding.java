/*
 * Holds typed references to eight views of the fragment_living_party layout and offers static ways
 * to get an instance, either by inflating the layout or by wrapping a view tree that was already
 * inflated. Every path hands off to ViewDataBinding, which selects FragmentLivingPartyBindingImpl
 * for this layout id. That subclass walks the view tree, collects the views into an array and
 * passes them to the protected constructor, which stores them in the public final fields below.
 */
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
import com.fennevo.live.ui.widget.alphaplayer.AlphaMp4View;

/**
 * Binding of layout fragment_living_party, as the data binding compiler writes it.
 */
public abstract class FragmentLivingPartyBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout layoutPartyBottom;
    @NonNull
    public final ImageView ivPartyGift;
    @NonNull
    public final ImageView ivPartyEntry;
    @NonNull
    public final FrameLayout friendGuideContainer;
    @NonNull
    public final LiveVideoList superToFriendView;
    @NonNull
    public final ImageView ivGiftEffect;
    @NonNull
    public final AlphaMp4View alphaMp4View;
    @NonNull
    public final ImageView ivPartyHangUp;

    /**
     * The view arguments come in the same order as slots 1 to 8 of the array that
     * FragmentLivingPartyBindingImpl builds, so any change to this parameter list must be matched
     * by its casts.
     */
    protected FragmentLivingPartyBinding(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout layoutPartyBottom, ImageView ivPartyGift, ImageView ivPartyEntry,
                                         FrameLayout friendGuideContainer, LiveVideoList superToFriendView, ImageView ivGiftEffect,
                                         AlphaMp4View alphaMp4View, ImageView ivPartyHangUp) {
        // A local field count of 0 is passed in by the subclass, because this layout observes no
        // fields.
        super(_bindingComponent, _root, _localFieldCount);
        this.layoutPartyBottom = layoutPartyBottom;
        this.ivPartyGift = ivPartyGift;
        this.ivPartyEntry = ivPartyEntry;
        this.friendGuideContainer = friendGuideContainer;
        this.superToFriendView = superToFriendView;
        this.ivGiftEffect = ivGiftEffect;
        this.alphaMp4View = alphaMp4View;
        this.ivPartyHangUp = ivPartyHangUp;
    }

    @NonNull
    public static FragmentLivingPartyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses whatever default DataBindingComponent was registered through DataBindingUtil, which
        // is null when none was set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentLivingPartyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates fragment_living_party under root, attaching it only when attachToRoot is true,
        // and returns the binding for the new tree.
        return ViewDataBinding.<FragmentLivingPartyBinding>inflateInternal(inflater, R.layout.fragment_living_party, root, attachToRoot, component);
    }

    public static FragmentLivingPartyBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentLivingPartyBinding bind(@NonNull View view, @Nullable Object component) {
        // Expects view to be the root of an already inflated fragment_living_party tree; the
        // layout id picks this type's implementation, which is why the cast holds.
        return (FragmentLivingPartyBinding) bind(component, view, R.layout.fragment_living_party);
    }
}

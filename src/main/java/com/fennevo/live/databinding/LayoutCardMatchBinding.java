/*
 * Holds typed references to the eighteen id-carrying views of the layout_card_match layout: image
 * views, frame layouts, text views and one unnamed.StarFallView. The static inflate and bind
 * methods delegate to ViewDataBinding, which creates LayoutCardMatchBindingImpl for this layout
 * id. That subclass maps the tree into a nineteen-slot array and calls the protected constructor
 * with slots 1 to 18, which are stored here as public final fields. Callers only read these
 * fields; the binding itself sets no values on them.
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
 * Binding of layout layout_card_match, as the data binding compiler writes it.
 */
public abstract class LayoutCardMatchBinding extends ViewDataBinding {
    /**
     * Matches slot 1 of the implementation's array; each following field takes the next slot in
     * declaration order, ending at tvCardVideoCall in slot 18.
     */
    @NonNull
    public final android.widget.ImageView ivCardBg;
    /**
     * A FrameLayout from slot 2, separate from the ivCardRocket ImageView in slot 4.
     */
    @NonNull
    public final android.widget.FrameLayout flCardRocket;
    @NonNull
    public final android.widget.ImageView ivCardHeart;
    @NonNull
    public final android.widget.ImageView ivCardRocket;
    @NonNull
    public final android.widget.TextView tvCardCall;
    @NonNull
    public final android.widget.ImageView ivCardHangUp;
    @NonNull
    public final android.widget.ImageView ivCardOtherAvatar;
    @NonNull
    public final android.widget.ImageView ivCardMyAvatar;
    @NonNull
    public final android.widget.ImageView ivCardIcon;
    /**
     * flCardContent, flCardSayHello and flCardActions fill slots 10, 11 and 12 and are all
     * FrameLayouts.
     */
    @NonNull
    public final android.widget.FrameLayout flCardContent;
    @NonNull
    public final android.widget.FrameLayout flCardSayHello;
    @NonNull
    public final android.widget.FrameLayout flCardActions;
    /**
     * Typed as unnamed.StarFallView, the class LayoutCardMatchBindingImpl casts slot 13 to.
     */
    @NonNull
    public final unnamed.StarFallView starCard;
    @NonNull
    public final android.widget.TextView tvCardReturn;
    @NonNull
    public final android.widget.TextView tvCardCalling;
    @NonNull
    public final android.widget.TextView tvCardTitle;
    @NonNull
    public final android.widget.TextView tvCardSayHello;
    @NonNull
    public final android.widget.TextView tvCardVideoCall;

    /**
     * The eighteen view parameters must stay in the order LayoutCardMatchBindingImpl passes them,
     * which is slots 1 to 18 in turn; swapping two of the same type would compile but wire fields
     * to the wrong views.
     */
    protected LayoutCardMatchBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView ivCardBg, android.widget.FrameLayout flCardRocket, android.widget.ImageView ivCardHeart, android.widget.ImageView ivCardRocket, android.widget.TextView tvCardCall, android.widget.ImageView ivCardHangUp, android.widget.ImageView ivCardOtherAvatar, android.widget.ImageView ivCardMyAvatar, android.widget.ImageView ivCardIcon, android.widget.FrameLayout flCardContent, android.widget.FrameLayout flCardSayHello, android.widget.FrameLayout flCardActions, unnamed.StarFallView starCard, android.widget.TextView tvCardReturn, android.widget.TextView tvCardCalling, android.widget.TextView tvCardTitle, android.widget.TextView tvCardSayHello, android.widget.TextView tvCardVideoCall) {
        // The local field count from the subclass is 0, because the layout observes nothing.
        super(_bindingComponent, _root, _localFieldCount);
        this.ivCardBg = ivCardBg;
        this.flCardRocket = flCardRocket;
        this.ivCardHeart = ivCardHeart;
        this.ivCardRocket = ivCardRocket;
        this.tvCardCall = tvCardCall;
        this.ivCardHangUp = ivCardHangUp;
        this.ivCardOtherAvatar = ivCardOtherAvatar;
        this.ivCardMyAvatar = ivCardMyAvatar;
        this.ivCardIcon = ivCardIcon;
        this.flCardContent = flCardContent;
        this.flCardSayHello = flCardSayHello;
        this.flCardActions = flCardActions;
        this.starCard = starCard;
        this.tvCardReturn = tvCardReturn;
        this.tvCardCalling = tvCardCalling;
        this.tvCardTitle = tvCardTitle;
        this.tvCardSayHello = tvCardSayHello;
        this.tvCardVideoCall = tvCardVideoCall;
    }

    @NonNull
    public static LayoutCardMatchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component from DataBindingUtil, which is null unless one was
        // registered.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static LayoutCardMatchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates layout_card_match under root, attaching it only when attachToRoot is true, and
        // returns the binding created for that tree.
        return ViewDataBinding.<LayoutCardMatchBinding>inflateInternal(inflater, R.layout.layout_card_match, root, attachToRoot, component);
    }

    public static LayoutCardMatchBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LayoutCardMatchBinding bind(@NonNull View view, @Nullable Object component) {
        // Expects the root view of an inflated layout_card_match tree, because the layout id
        // decides which binding class is returned.
        return (LayoutCardMatchBinding) bind(component, view, R.layout.layout_card_match);
    }
}

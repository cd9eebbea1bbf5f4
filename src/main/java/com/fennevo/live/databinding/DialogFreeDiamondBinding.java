/*
 * Exposes the 19 views of the dialog_free_diamond layout as final typed fields, and provides
 * static factories that inflate the layout or bind to a tree that already holds it. Each factory
 * delegates to ViewDataBinding with R.layout.dialog_free_diamond, and a subclass supplies the
 * views in slot order. Most fields come in pairs, one with a New suffix and one without, and both
 * members of a pair share a view type; ivFreeLight is the only field without a counterpart. The
 * fields never change once construction ends.
 */
package com.fennevo.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fennevo.live.R;

/**
 * Binding of layout dialog_free_diamond, as the data binding compiler writes it.
 */
public abstract class DialogFreeDiamondBinding extends ViewDataBinding {
    /**
     * Views are listed in the same order as the constructor parameters and the subclass's slots,
     * starting with flFreeAdNew at slot 1.
     */
    @NonNull
    public final FrameLayout flFreeAdNew;
    @NonNull
    public final FrameLayout flFreeAd;
    @NonNull
    public final ProgressBar pbFreeAdNew;
    @NonNull
    public final ProgressBar pbFreeAd;
    /**
     * The only field without a New/plain twin.
     */
    @NonNull
    public final ImageView ivFreeLight;
    @NonNull
    public final FrameLayout flFreeClaimNew;
    @NonNull
    public final FrameLayout flFreeClaim;
    @NonNull
    public final ImageView ivFreeCloseNew;
    @NonNull
    public final ImageView ivFreeClose;
    @NonNull
    public final TextView tvFreeClaimNew;
    @NonNull
    public final TextView tvFreeClaim;
    /**
     * The two LinearLayout fields sit at slots 12 and 13, between the claim texts and the diamond
     * texts.
     */
    @NonNull
    public final LinearLayout llFreeStyle;
    @NonNull
    public final LinearLayout llFreeStyleNew;
    @NonNull
    public final TextView tvFreeDiamondNew;
    @NonNull
    public final TextView tvFreeDiamond;
    @NonNull
    public final ProgressBar pbFreeClaimNew;
    @NonNull
    public final ProgressBar pbFreeClaim;
    @NonNull
    public final TextView tvFreeAdNew;
    @NonNull
    public final TextView tvFreeAd;

    /**
     * The order of the 19 view parameters must match the subclass's bindings[1] through
     * bindings[19]; several neighbours share a type, such as the four ProgressBars, so a swap
     * would compile and quietly bind the wrong view.
     */
    protected DialogFreeDiamondBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout flFreeAdNew, FrameLayout flFreeAd, ProgressBar pbFreeAdNew, ProgressBar pbFreeAd, ImageView ivFreeLight, FrameLayout flFreeClaimNew, FrameLayout flFreeClaim, ImageView ivFreeCloseNew, ImageView ivFreeClose, TextView tvFreeClaimNew, TextView tvFreeClaim, LinearLayout llFreeStyle, LinearLayout llFreeStyleNew, TextView tvFreeDiamondNew, TextView tvFreeDiamond, ProgressBar pbFreeClaimNew, ProgressBar pbFreeClaim, TextView tvFreeAdNew, TextView tvFreeAd) {
        super(_bindingComponent, _root, _localFieldCount);
        this.flFreeAdNew = flFreeAdNew;
        this.flFreeAd = flFreeAd;
        this.pbFreeAdNew = pbFreeAdNew;
        this.pbFreeAd = pbFreeAd;
        this.ivFreeLight = ivFreeLight;
        this.flFreeClaimNew = flFreeClaimNew;
        this.flFreeClaim = flFreeClaim;
        this.ivFreeCloseNew = ivFreeCloseNew;
        this.ivFreeClose = ivFreeClose;
        this.tvFreeClaimNew = tvFreeClaimNew;
        this.tvFreeClaim = tvFreeClaim;
        this.llFreeStyle = llFreeStyle;
        this.llFreeStyleNew = llFreeStyleNew;
        this.tvFreeDiamondNew = tvFreeDiamondNew;
        this.tvFreeDiamond = tvFreeDiamond;
        this.pbFreeClaimNew = pbFreeClaimNew;
        this.pbFreeClaim = pbFreeClaim;
        this.tvFreeAdNew = tvFreeAdNew;
        this.tvFreeAd = tvFreeAd;
    }

    /**
     * Uses DataBindingUtil's default component; root and attachToRoot follow LayoutInflater's
     * rules.
     */
    @NonNull
    public static DialogFreeDiamondBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates R.layout.dialog_free_diamond and lets ViewDataBinding build the matching binding;
     * component may be null.
     */
    @NonNull
    @Deprecated
    public static DialogFreeDiamondBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<DialogFreeDiamondBinding>inflateInternal(inflater, R.layout.dialog_free_diamond, root, attachToRoot, component);
    }

    /**
     * Binds an existing dialog_free_diamond tree with the default component.
     */
    public static DialogFreeDiamondBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The layout id tells the shared bind which layout to expect; the cast narrows the result to
     * this type.
     */
    @Deprecated
    public static DialogFreeDiamondBinding bind(@NonNull View view, @Nullable Object component) {
        return (DialogFreeDiamondBinding) bind(component, view, R.layout.dialog_free_diamond);
    }
}

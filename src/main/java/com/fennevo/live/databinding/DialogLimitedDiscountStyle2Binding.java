/*
 * Exposes the 11 views of the dialog_limited_discount_style2 layout as final typed fields, and
 * provides static factories that inflate the layout or bind to a tree that already holds it. Both
 * factories go through ViewDataBinding with R.layout.dialog_limited_discount_style2, and a
 * subclass finds the views and passes them to the constructor in slot order. The fields never
 * change, so callers can cache them after inflate or bind returns.
 */
package com.fennevo.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fennevo.live.R;

/**
 * Binding of layout dialog_limited_discount_style2, as the data binding compiler writes it.
 */
public abstract class DialogLimitedDiscountStyle2Binding extends ViewDataBinding {
    /**
     * Fields appear in slot order, from tvLimitedBuy at slot 1 to flLimitedVideo at slot 11.
     */
    @NonNull
    public final TextView tvLimitedBuy;
    @NonNull
    public final ImageView ivLimitedClose;
    /**
     * tvLimitedCountdown takes slot 3 and llLimitedCountdown slot 4; the two are separate views
     * with different types.
     */
    @NonNull
    public final TextView tvLimitedCountdown;
    @NonNull
    public final LinearLayout llLimitedCountdown;
    @NonNull
    public final TextView tvLimitedExtraGold;
    /**
     * Six of the eleven fields are TextViews, spread over slots 1, 3 and 5 to 9.
     */
    @NonNull
    public final TextView tvLimitedGold;
    @NonNull
    public final TextView tvLimitedOff;
    @NonNull
    public final TextView tvLimitedOriginalPrice;
    @NonNull
    public final TextView tvLimitedPrice;
    /**
     * The last two fields, ivLimitedPicture and flLimitedVideo, take slots 10 and 11.
     */
    @NonNull
    public final ImageView ivLimitedPicture;
    @NonNull
    public final FrameLayout flLimitedVideo;

    /**
     * Parameter order must match bindings[1] to bindings[11] in the subclass; the run of five
     * TextViews from tvLimitedExtraGold to tvLimitedPrice would compile even if misordered, but
     * would bind the wrong views.
     */
    protected DialogLimitedDiscountStyle2Binding(Object _bindingComponent, View _root, int _localFieldCount, TextView tvLimitedBuy, ImageView ivLimitedClose, TextView tvLimitedCountdown, LinearLayout llLimitedCountdown, TextView tvLimitedExtraGold, TextView tvLimitedGold, TextView tvLimitedOff, TextView tvLimitedOriginalPrice, TextView tvLimitedPrice, ImageView ivLimitedPicture, FrameLayout flLimitedVideo) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvLimitedBuy = tvLimitedBuy;
        this.ivLimitedClose = ivLimitedClose;
        this.tvLimitedCountdown = tvLimitedCountdown;
        this.llLimitedCountdown = llLimitedCountdown;
        this.tvLimitedExtraGold = tvLimitedExtraGold;
        this.tvLimitedGold = tvLimitedGold;
        this.tvLimitedOff = tvLimitedOff;
        this.tvLimitedOriginalPrice = tvLimitedOriginalPrice;
        this.tvLimitedPrice = tvLimitedPrice;
        this.ivLimitedPicture = ivLimitedPicture;
        this.flLimitedVideo = flLimitedVideo;
    }

    /**
     * Uses the default component; with attachToRoot false, root only provides layout params.
     */
    @NonNull
    public static DialogLimitedDiscountStyle2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates R.layout.dialog_limited_discount_style2 and returns the binding built for that id;
     * component may be null.
     */
    @NonNull
    @Deprecated
    public static DialogLimitedDiscountStyle2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<DialogLimitedDiscountStyle2Binding>inflateInternal(inflater, R.layout.dialog_limited_discount_style2, root, attachToRoot, component);
    }

    /**
     * Binds an existing tree of this layout with the default component.
     */
    public static DialogLimitedDiscountStyle2Binding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The layout id tells the shared bind which layout to expect, and the cast narrows the result.
     */
    @Deprecated
    public static DialogLimitedDiscountStyle2Binding bind(@NonNull View view, @Nullable Object component) {
        return (DialogLimitedDiscountStyle2Binding) bind(component, view, R.layout.dialog_limited_discount_style2);
    }
}

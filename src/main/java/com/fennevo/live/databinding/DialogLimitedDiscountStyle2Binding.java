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
    @NonNull
    public final TextView b;
    @NonNull
    public final ImageView c;
    @NonNull
    public final TextView g;
    @NonNull
    public final LinearLayout h;
    @NonNull
    public final TextView i;
    @NonNull
    public final TextView j;
    @NonNull
    public final TextView l;
    @NonNull
    public final TextView m;
    @NonNull
    public final TextView n;
    @NonNull
    public final ImageView p;
    @NonNull
    public final FrameLayout q;

    protected DialogLimitedDiscountStyle2Binding(Object _bindingComponent, View _root, int _localFieldCount, TextView b, ImageView c, TextView g, LinearLayout h, TextView i, TextView j, TextView l, TextView m, TextView n, ImageView p, FrameLayout q) {
        super(_bindingComponent, _root, _localFieldCount);
        this.b = b;
        this.c = c;
        this.g = g;
        this.h = h;
        this.i = i;
        this.j = j;
        this.l = l;
        this.m = m;
        this.n = n;
        this.p = p;
        this.q = q;
    }

    @NonNull
    public static DialogLimitedDiscountStyle2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DialogLimitedDiscountStyle2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<DialogLimitedDiscountStyle2Binding>inflateInternal(inflater, R.layout.dialog_limited_discount_style2, root, attachToRoot, component);
    }

    public static DialogLimitedDiscountStyle2Binding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DialogLimitedDiscountStyle2Binding bind(@NonNull View view, @Nullable Object component) {
        return (DialogLimitedDiscountStyle2Binding) bind(component, view, R.layout.dialog_limited_discount_style2);
    }
}

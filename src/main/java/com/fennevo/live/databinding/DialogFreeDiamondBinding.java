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
    @NonNull
    public final FrameLayout b;
    @NonNull
    public final FrameLayout c;
    @NonNull
    public final ProgressBar d;
    @NonNull
    public final ProgressBar e;
    @NonNull
    public final ImageView f;
    @NonNull
    public final FrameLayout g;
    @NonNull
    public final FrameLayout h;
    @NonNull
    public final ImageView i;
    @NonNull
    public final ImageView j;
    @NonNull
    public final TextView k;
    @NonNull
    public final TextView l;
    @NonNull
    public final LinearLayout m;
    @NonNull
    public final LinearLayout n;
    @NonNull
    public final TextView p;
    @NonNull
    public final TextView q;
    @NonNull
    public final ProgressBar u;
    @NonNull
    public final ProgressBar v;
    @NonNull
    public final TextView w;
    @NonNull
    public final TextView x;

    protected DialogFreeDiamondBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout b, FrameLayout c, ProgressBar d, ProgressBar e, ImageView f, FrameLayout g, FrameLayout h, ImageView i, ImageView j, TextView k, TextView l, LinearLayout m, LinearLayout n, TextView p, TextView q, ProgressBar u, ProgressBar v, TextView w, TextView x) {
        super(_bindingComponent, _root, _localFieldCount);
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
        this.h = h;
        this.i = i;
        this.j = j;
        this.k = k;
        this.l = l;
        this.m = m;
        this.n = n;
        this.p = p;
        this.q = q;
        this.u = u;
        this.v = v;
        this.w = w;
        this.x = x;
    }

    @NonNull
    public static DialogFreeDiamondBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DialogFreeDiamondBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<DialogFreeDiamondBinding>inflateInternal(inflater, R.layout.dialog_free_diamond, root, attachToRoot, component);
    }

    public static DialogFreeDiamondBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DialogFreeDiamondBinding bind(@NonNull View view, @Nullable Object component) {
        return (DialogFreeDiamondBinding) bind(component, view, R.layout.dialog_free_diamond);
    }
}

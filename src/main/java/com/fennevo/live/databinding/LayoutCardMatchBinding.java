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
    @NonNull
    public final android.widget.ImageView b;
    @NonNull
    public final android.widget.FrameLayout c;
    @NonNull
    public final android.widget.ImageView d;
    @NonNull
    public final android.widget.ImageView e;
    @NonNull
    public final android.widget.TextView f;
    @NonNull
    public final android.widget.ImageView g;
    @NonNull
    public final android.widget.ImageView h;
    @NonNull
    public final android.widget.ImageView i;
    @NonNull
    public final android.widget.ImageView j;
    @NonNull
    public final android.widget.FrameLayout k;
    @NonNull
    public final android.widget.FrameLayout l;
    @NonNull
    public final android.widget.FrameLayout m;
    @NonNull
    public final unnamed.StarFallView o;
    @NonNull
    public final android.widget.TextView p;
    @NonNull
    public final android.widget.TextView q;
    @NonNull
    public final android.widget.TextView r;
    @NonNull
    public final android.widget.TextView t;
    @NonNull
    public final android.widget.TextView u;

    protected LayoutCardMatchBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView b, android.widget.FrameLayout c, android.widget.ImageView d, android.widget.ImageView e, android.widget.TextView f, android.widget.ImageView g, android.widget.ImageView h, android.widget.ImageView i, android.widget.ImageView j, android.widget.FrameLayout k, android.widget.FrameLayout l, android.widget.FrameLayout m, unnamed.StarFallView o, android.widget.TextView p, android.widget.TextView q, android.widget.TextView r, android.widget.TextView t, android.widget.TextView u) {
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
        this.o = o;
        this.p = p;
        this.q = q;
        this.r = r;
        this.t = t;
        this.u = u;
    }

    @NonNull
    public static LayoutCardMatchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static LayoutCardMatchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<LayoutCardMatchBinding>inflateInternal(inflater, R.layout.layout_card_match, root, attachToRoot, component);
    }

    public static LayoutCardMatchBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LayoutCardMatchBinding bind(@NonNull View view, @Nullable Object component) {
        return (LayoutCardMatchBinding) bind(component, view, R.layout.layout_card_match);
    }
}

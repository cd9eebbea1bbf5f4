/*
 * Holds references to the five views of the layout_gender_guide_card layout, whose root is the
 * LinearLayout exposed as cardLayout. The other four are a gender icon, a Lottie animation view
 * and two text views. Inflation and binding go through ViewDataBinding, which creates
 * LayoutGenderGuideCardBindingImpl for this layout id; that subclass passes the root and the
 * mapped views into the protected constructor.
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
 * Binding of layout layout_gender_guide_card, as the data binding compiler writes it.
 */
public abstract class LayoutGenderGuideCardBinding extends ViewDataBinding {
    /**
     * The root of the layout, not an id-mapped child: the implementation fills it from slot 0 of
     * its array.
     */
    @NonNull
    public final android.widget.LinearLayout cardLayout;

    @NonNull
    public final android.widget.ImageView ivGender;

    /**
     * A LottieAnimationView from the Lottie library, filled from slot 2.
     */
    @NonNull
    public final com.airbnb.lottie.LottieAnimationView lottieView;

    @NonNull
    public final android.widget.TextView tvPrice;

    @NonNull
    public final android.widget.TextView tvTitle;

    /**
     * Parameter order follows slots 0 to 4 of the array built in LayoutGenderGuideCardBindingImpl,
     * with the root first.
     */
    protected LayoutGenderGuideCardBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.LinearLayout cardLayout, android.widget.ImageView ivGender, com.airbnb.lottie.LottieAnimationView lottieView, android.widget.TextView tvPrice, android.widget.TextView tvTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cardLayout = cardLayout;
        this.ivGender = ivGender;
        this.lottieView = lottieView;
        this.tvPrice = tvPrice;
        this.tvTitle = tvTitle;
    }

    @NonNull
    public static LayoutGenderGuideCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component from DataBindingUtil, which is null when none was registered.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static LayoutGenderGuideCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates layout_gender_guide_card under root, attaching only when attachToRoot is true.
        return ViewDataBinding.<LayoutGenderGuideCardBinding>inflateInternal(inflater, R.layout.layout_gender_guide_card, root, attachToRoot, component);
    }

    public static LayoutGenderGuideCardBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LayoutGenderGuideCardBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root LinearLayout of an inflated layout_gender_guide_card tree.
        return (LayoutGenderGuideCardBinding) bind(component, view, R.layout.layout_gender_guide_card);
    }
}

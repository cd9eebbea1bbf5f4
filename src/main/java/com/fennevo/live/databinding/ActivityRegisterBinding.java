/*
 * Gives typed access to fourteen views of activity_register: an androidx Toolbar, a ProgressBar,
 * two FrameLayouts, four ImageViews, two LinearLayouts and four TextViews.
 * ActivityRegisterBindingImpl supplies them through the protected constructor, where they become
 * final fields. The one-argument bind and three-argument inflate pick the default component and
 * delegate to deprecated overloads. Those overloads do the actual inflation or binding against
 * R.layout.activity_register.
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
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fennevo.live.R;

/**
 * Binding of layout activity_register, as the data binding compiler writes it.
 */
public abstract class ActivityRegisterBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout btnComplete;
    @NonNull
    public final FrameLayout flAvatar;
    @NonNull
    public final ImageView ivAvatar;
    @NonNull
    public final ImageView ivComplete;
    @NonNull
    public final ImageView ivGender0;
    @NonNull
    public final ImageView ivGender1;
    @NonNull
    public final LinearLayout llBirthday;
    @NonNull
    public final LinearLayout llName;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final TextView tvBirthday;
    @NonNull
    public final TextView tvComplete;
    @NonNull
    public final TextView tvName;
    @NonNull
    public final TextView tvZodiac;

    /**
     * Parameters follow the alphabetical field order; ActivityRegisterBindingImpl passes slots 1
     * to 14 in exactly this sequence.
     */
    protected ActivityRegisterBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout btnComplete, FrameLayout flAvatar, ImageView ivAvatar, ImageView ivComplete, ImageView ivGender0, ImageView ivGender1, LinearLayout llBirthday, LinearLayout llName, ProgressBar progressBar, Toolbar toolbar, TextView tvBirthday, TextView tvComplete, TextView tvName, TextView tvZodiac) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnComplete = btnComplete;
        this.flAvatar = flAvatar;
        this.ivAvatar = ivAvatar;
        this.ivComplete = ivComplete;
        this.ivGender0 = ivGender0;
        this.ivGender1 = ivGender1;
        this.llBirthday = llBirthday;
        this.llName = llName;
        this.progressBar = progressBar;
        this.toolbar = toolbar;
        this.tvBirthday = tvBirthday;
        this.tvComplete = tvComplete;
        this.tvName = tvName;
        this.tvZodiac = tvZodiac;
    }

    @NonNull
    public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Supplies the default binding component and defers to the four-argument overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates activity_register under root, attaching it only when attachToRoot is true, and
        // returns the binding for the new tree.
        return ViewDataBinding.<ActivityRegisterBinding>inflateInternal(inflater, R.layout.activity_register, root, attachToRoot, component);
    }

    public static ActivityRegisterBinding bind(@NonNull View view) {
        // Same delegation as inflate, for a view tree that already exists.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityRegisterBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast narrows the generic result to ActivityRegisterBinding.
        return (ActivityRegisterBinding) bind(component, view, R.layout.activity_register);
    }
}

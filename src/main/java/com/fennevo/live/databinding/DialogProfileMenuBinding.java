/*
 * Gives typed field access to the eleven id-marked views of layout dialog_profile_menu: three
 * LinearLayout rows, three SwitchCompat toggles, four text buttons and a translate-count label.
 * inflate builds the tree from the layout and bind wraps a tree already built from it. The short
 * forms fill in the default component and delegate to the long ones, which call the data binding
 * library.
 */
package com.fennevo.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fennevo.live.R;

/**
 * Binding of layout dialog_profile_menu, as the data binding compiler writes it.
 */
public abstract class DialogProfileMenuBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout autoTranslateLayout;
    @NonNull
    public final SwitchCompat autoTranslateSwitch;
    @NonNull
    public final TextView blockButton;
    @NonNull
    public final TextView cancelButton;
    @NonNull
    public final LinearLayout collectLayout;
    @NonNull
    public final SwitchCompat collectSwitch;
    @NonNull
    public final TextView deleteButton;
    @NonNull
    public final LinearLayout reminderLayout;
    @NonNull
    public final SwitchCompat reminderSwitch;
    @NonNull
    public final TextView reportButton;
    @NonNull
    public final TextView translateCountText;

    /**
     * Parameters run in alphabetical order of field name, and the subclass must pass views in
     * exactly this order. Swapping two arguments of the same type, such as autoTranslateSwitch and
     * collectSwitch, would still compile but wire each field to the wrong view.
     */
    protected DialogProfileMenuBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout autoTranslateLayout, SwitchCompat autoTranslateSwitch, TextView blockButton, TextView cancelButton, LinearLayout collectLayout, SwitchCompat collectSwitch, TextView deleteButton, LinearLayout reminderLayout, SwitchCompat reminderSwitch, TextView reportButton, TextView translateCountText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.autoTranslateLayout = autoTranslateLayout;
        this.autoTranslateSwitch = autoTranslateSwitch;
        this.blockButton = blockButton;
        this.cancelButton = cancelButton;
        this.collectLayout = collectLayout;
        this.collectSwitch = collectSwitch;
        this.deleteButton = deleteButton;
        this.reminderLayout = reminderLayout;
        this.reminderSwitch = reminderSwitch;
        this.reportButton = reportButton;
        this.translateCountText = translateCountText;
    }

    @NonNull
    public static DialogProfileMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The default component is whatever DataBindingUtil.setDefaultComponent registered, or
        // null when nothing was.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DialogProfileMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // When attachToRoot is false, root only supplies layout parameters and the returned root
        // view is left unattached.
        return ViewDataBinding.<DialogProfileMenuBinding>inflateInternal(inflater, R.layout.dialog_profile_menu, root, attachToRoot, component);
    }

    public static DialogProfileMenuBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DialogProfileMenuBinding bind(@NonNull View view, @Nullable Object component) {
        // The layout id tells the library which binding type to build for view, and the cast
        // narrows its ViewDataBinding result.
        return (DialogProfileMenuBinding) bind(component, view, R.layout.dialog_profile_menu);
    }
}

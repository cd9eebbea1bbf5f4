/*
 * Gives typed field access to five views of layout dialog_select_date. dateWheelLayout is a
 * BaseDatePickerView; beside it are a close image, an age tip label, and a confirm FrameLayout
 * with its text. inflate builds the tree from the layout and bind wraps a tree already built from
 * it. The short forms fill in the default component and delegate.
 */
package com.fennevo.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fennevo.live.R;
import com.fennevo.live.ui.widget.wheelpicker.BaseDatePickerView;

/**
 * Binding of layout dialog_select_date, as the data binding compiler writes it.
 */
public abstract class DialogSelectDateBinding extends ViewDataBinding {
    @NonNull
    public final TextView ageTipView;
    @NonNull
    public final ImageView closeView;
    @NonNull
    public final TextView confirmTextView;
    @NonNull
    public final FrameLayout confirmView;
    @NonNull
    public final BaseDatePickerView dateWheelLayout;

    /**
     * Parameters run in alphabetical field order, which differs from the layout's slot order, so
     * the subclass must reorder its array. ageTipView and confirmTextView are both TextView, and
     * exchanging them would compile but swap the tip and the button label.
     */
    protected DialogSelectDateBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView ageTipView,
            ImageView closeView, TextView confirmTextView, FrameLayout confirmView, BaseDatePickerView dateWheelLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ageTipView = ageTipView;
        this.closeView = closeView;
        this.confirmTextView = confirmTextView;
        this.confirmView = confirmView;
        this.dateWheelLayout = dateWheelLayout;
    }

    @NonNull
    public static DialogSelectDateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DialogSelectDateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot false, root only supplies layout parameters and the returned root view
        // stays unattached.
        return ViewDataBinding.<DialogSelectDateBinding>inflateInternal(inflater, R.layout.dialog_select_date, root, attachToRoot, component);
    }

    public static DialogSelectDateBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DialogSelectDateBinding bind(@NonNull View view, @Nullable Object component) {
        return (DialogSelectDateBinding) bind(component, view, R.layout.dialog_select_date);
    }
}

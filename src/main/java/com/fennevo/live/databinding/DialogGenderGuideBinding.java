/*
 * Exposes the dialog_gender_guide layout as final typed fields, six plain views plus two nested
 * bindings of the same card layout, and provides static factories that inflate that layout or bind
 * to an existing tree. The factories hand the layout id to ViewDataBinding, and the subclass
 * passes in the views and nested bindings it has located. The nested bindings own their card's
 * views, so callers reach card content through includeFemale and includeMale rather than through
 * fields declared here.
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
 * Binding of layout dialog_gender_guide, as the data binding compiler writes it.
 */
public abstract class DialogGenderGuideBinding extends ViewDataBinding {
    /**
     * Fields are assigned once from the subclass's slots; btnConfirm comes from slot 1 and
     * errorView from slot 2.
     */
    @NonNull
    public final android.widget.TextView btnConfirm;

    @NonNull
    public final android.widget.TextView errorView;

    /**
     * Both cards use LayoutGenderGuideCardBinding; includeFemale is taken from slot 3 and
     * includeMale from slot 4, so their positions in the layout, not their types, tell them apart.
     */
    @NonNull
    public final com.fennevo.live.databinding.LayoutGenderGuideCardBinding includeFemale;

    @NonNull
    public final com.fennevo.live.databinding.LayoutGenderGuideCardBinding includeMale;

    /**
     * The remaining views come from slots 5 to 8, in the order ivClose, loadingView, tvCostLabel,
     * tvGold.
     */
    @NonNull
    public final android.widget.ImageView ivClose;

    @NonNull
    public final android.widget.ProgressBar loadingView;

    @NonNull
    public final android.widget.TextView tvCostLabel;

    @NonNull
    public final android.widget.TextView tvGold;

    /**
     * Both include parameters have the same type, so swapping them would compile but cross the two
     * cards.
     */
    protected DialogGenderGuideBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView btnConfirm, android.widget.TextView errorView, com.fennevo.live.databinding.LayoutGenderGuideCardBinding includeFemale, com.fennevo.live.databinding.LayoutGenderGuideCardBinding includeMale, android.widget.ImageView ivClose, android.widget.ProgressBar loadingView, android.widget.TextView tvCostLabel, android.widget.TextView tvGold) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnConfirm = btnConfirm;
        this.errorView = errorView;
        this.includeFemale = includeFemale;
        this.includeMale = includeMale;
        this.ivClose = ivClose;
        this.loadingView = loadingView;
        this.tvCostLabel = tvCostLabel;
        this.tvGold = tvGold;
    }

    /**
     * Uses the default component from DataBindingUtil.
     */
    @NonNull
    public static DialogGenderGuideBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflating dialog_gender_guide also inflates both included cards, and ViewDataBinding creates
     * their bindings.
     */
    @NonNull
    @Deprecated
    public static DialogGenderGuideBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<DialogGenderGuideBinding>inflateInternal(inflater, R.layout.dialog_gender_guide, root, attachToRoot, component);
    }

    /**
     * Binds an existing dialog_gender_guide tree with the default component.
     */
    public static DialogGenderGuideBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The layout id picks the expected layout, and the cast narrows the result.
     */
    @Deprecated
    public static DialogGenderGuideBinding bind(@NonNull View view, @Nullable Object component) {
        return (DialogGenderGuideBinding) bind(component, view, R.layout.dialog_gender_guide);
    }
}

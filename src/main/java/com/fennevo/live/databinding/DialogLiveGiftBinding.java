/*
 * Wraps the dialog_live_gift layout, whose only exposed content is one nested gift-panel binding,
 * and offers static factories to inflate the layout or bind to an existing tree. Callers work
 * through layoutGiftPanel, because the panel's views belong to that nested binding.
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
 * Binding of layout dialog_live_gift, as the data binding compiler writes it.
 */
public abstract class DialogLiveGiftBinding extends ViewDataBinding {
    /**
     * Filled from slot 1 by the subclass and never reassigned; it is the panel's own binding
     * rather than a view.
     */
    @NonNull
    public final com.fennevo.live.databinding.LayoutGiftPanelBinding layoutGiftPanel;

    /**
     * The single parameter comes from bindings[1] in the subclass.
     */
    protected DialogLiveGiftBinding(Object _bindingComponent, View _root, int _localFieldCount, com.fennevo.live.databinding.LayoutGiftPanelBinding layoutGiftPanel) {
        super(_bindingComponent, _root, _localFieldCount);
        this.layoutGiftPanel = layoutGiftPanel;
    }

    /**
     * Uses the default component; root and attachToRoot follow LayoutInflater's rules.
     */
    @NonNull
    public static DialogLiveGiftBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DialogLiveGiftBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflating this layout also inflates the included gift panel and its binding.
        return ViewDataBinding.<DialogLiveGiftBinding>inflateInternal(inflater, R.layout.dialog_live_gift, root, attachToRoot, component);
    }

    public static DialogLiveGiftBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The layout id picks the expected layout, and the cast narrows the result to this type.
     */
    @Deprecated
    public static DialogLiveGiftBinding bind(@NonNull View view, @Nullable Object component) {
        return (DialogLiveGiftBinding) bind(component, view, R.layout.dialog_live_gift);
    }
}

/*
 * Declares typed, public handles to the twenty-one views of layout_heart_match_success, plus
 * static factories that produce a binding for it. Callers either inflate the layout through an
 * inflate overload or attach to an already inflated root through bind. Both routes end in
 * ViewDataBinding, which creates the binding object that fills these fields. The fields are final
 * and set only in the constructor, so a binding keeps pointing at the views of the one tree it was
 * created for.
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
 * Binding of layout layout_heart_match_success, as the data binding compiler writes it.
 */
public abstract class LayoutHeartMatchSuccessBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.FrameLayout actionLayout;
    @NonNull
    public final android.widget.ImageView acceptButton;
    @NonNull
    public final android.widget.ImageView backButton;
    @NonNull
    public final android.widget.ImageView backgroundImage;
    @NonNull
    public final android.widget.FrameLayout bottomLayout;
    @NonNull
    public final android.widget.FrameLayout callLayout;
    @NonNull
    public final android.widget.TextView callTipView;
    @NonNull
    public final android.widget.TextView callingText;
    @NonNull
    public final android.widget.ImageView hangUpButton;
    @NonNull
    public final android.widget.ImageView iconImage;
    @NonNull
    public final android.widget.FrameLayout iconLayout;
    @NonNull
    public final android.widget.ImageView myAvatar;
    @NonNull
    public final android.widget.TextView nextButton;
    @NonNull
    public final android.widget.ImageView otherAvatar;
    @NonNull
    public final android.widget.FrameLayout rippleLayout;
    /**
     * Typed as plain View, so only View methods are available on it without a cast.
     */
    @NonNull
    public final android.view.View rippleView;
    @NonNull
    public final android.widget.TextView sayHelloButton;
    @NonNull
    public final android.widget.ImageView tipImage;
    @NonNull
    public final android.widget.FrameLayout tipLayout;
    @NonNull
    public final android.widget.TextView titleText;
    @NonNull
    public final android.widget.TextView videoCallButton;

    /**
     * Parameter order is the contract with the subclass, which passes bindings[1] through
     * bindings[21] in exactly this order. Moving a parameter without changing that call would hand
     * a field the wrong view, or fail to compile where the types differ.
     */
    protected LayoutHeartMatchSuccessBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.FrameLayout actionLayout, android.widget.ImageView acceptButton, android.widget.ImageView backButton, android.widget.ImageView backgroundImage, android.widget.FrameLayout bottomLayout, android.widget.FrameLayout callLayout, android.widget.TextView callTipView, android.widget.TextView callingText, android.widget.ImageView hangUpButton, android.widget.ImageView iconImage, android.widget.FrameLayout iconLayout, android.widget.ImageView myAvatar, android.widget.TextView nextButton, android.widget.ImageView otherAvatar, android.widget.FrameLayout rippleLayout, android.view.View rippleView, android.widget.TextView sayHelloButton, android.widget.ImageView tipImage, android.widget.FrameLayout tipLayout, android.widget.TextView titleText, android.widget.TextView videoCallButton) {
        // _localFieldCount sizes the set of observable fields the binding listens to; the subclass
        // passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.actionLayout = actionLayout;
        this.acceptButton = acceptButton;
        this.backButton = backButton;
        this.backgroundImage = backgroundImage;
        this.bottomLayout = bottomLayout;
        this.callLayout = callLayout;
        this.callTipView = callTipView;
        this.callingText = callingText;
        this.hangUpButton = hangUpButton;
        this.iconImage = iconImage;
        this.iconLayout = iconLayout;
        this.myAvatar = myAvatar;
        this.nextButton = nextButton;
        this.otherAvatar = otherAvatar;
        this.rippleLayout = rippleLayout;
        this.rippleView = rippleView;
        this.sayHelloButton = sayHelloButton;
        this.tipImage = tipImage;
        this.tipLayout = tipLayout;
        this.titleText = titleText;
        this.videoCallButton = videoCallButton;
    }

    @NonNull
    public static LayoutHeartMatchSuccessBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent kept by DataBindingUtil, which is null unless one
        // has been set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static LayoutHeartMatchSuccessBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot false, the parent is used only to build the layout params of the new
        // root, which is not added to it. With a null parent, LayoutInflater ignores the root's
        // layout_* attributes.
        return ViewDataBinding.<LayoutHeartMatchSuccessBinding>inflateInternal(inflater, R.layout.layout_heart_match_success, root, attachToRoot, component);
    }

    public static LayoutHeartMatchSuccessBinding bind(@NonNull View view) {
        // Binds to an existing view tree instead of inflating a new one, using the default
        // component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LayoutHeartMatchSuccessBinding bind(@NonNull View view, @Nullable Object component) {
        // The view is expected to be the root of an inflated layout_heart_match_success. The cast
        // assumes the binding returned for it is of this type.
        return (LayoutHeartMatchSuccessBinding) bind(component, view, R.layout.layout_heart_match_success);
    }
}

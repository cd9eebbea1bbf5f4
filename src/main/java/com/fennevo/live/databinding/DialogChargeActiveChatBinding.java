/*
 * Exposes the views of the dialog_charge_active_chat layout as final typed fields, and offers
 * static factories that either inflate that layout or attach to a view that already holds it. The
 * factories only route to ViewDataBinding, which picks the concrete subclass by layout id. That
 * subclass finds every view and hands them to the constructor, so the fields are fixed for the
 * life of the binding. Callers read the fields once inflate or bind has returned.
 */
package com.fennevo.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fennevo.live.R;

/**
 * Binding of layout dialog_charge_active_chat, as the data binding compiler writes it.
 */
public abstract class DialogChargeActiveChatBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout flChargeButtonAnim;
    @NonNull
    public final FrameLayout flChargeMyAvatar;
    @NonNull
    public final FrameLayout flChargeUserAvatar;
    @NonNull
    public final ImageView ivChargeButtonAnim;
    @NonNull
    public final ImageView ivChargeHeart;
    @NonNull
    public final ImageView ivChargeClose;
    @NonNull
    public final ImageView ivChargeUserAvatar;
    @NonNull
    public final ImageView ivChargeMyAvatar;
    @NonNull
    public final ProgressBar pbCharge;
    @NonNull
    public final TextView tvChargeConfirm;
    @NonNull
    public final TextView tvChargeNickname;
    @NonNull
    public final TextView tvChargeContent;

    /**
     * The subclass passes views by array slot, from flChargeButtonAnim at slot 1 to
     * tvChargeContent at slot 12, so parameter order matters: swapping two parameters of the same
     * type would still compile but bind the wrong view.
     */
    protected DialogChargeActiveChatBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout flChargeButtonAnim, FrameLayout flChargeMyAvatar, FrameLayout flChargeUserAvatar, ImageView ivChargeButtonAnim, ImageView ivChargeHeart, ImageView ivChargeClose, ImageView ivChargeUserAvatar, ImageView ivChargeMyAvatar, ProgressBar pbCharge, TextView tvChargeConfirm, TextView tvChargeNickname, TextView tvChargeContent) {
        super(_bindingComponent, _root, _localFieldCount);
        this.flChargeButtonAnim = flChargeButtonAnim;
        this.flChargeMyAvatar = flChargeMyAvatar;
        this.flChargeUserAvatar = flChargeUserAvatar;
        this.ivChargeButtonAnim = ivChargeButtonAnim;
        this.ivChargeHeart = ivChargeHeart;
        this.ivChargeClose = ivChargeClose;
        this.ivChargeUserAvatar = ivChargeUserAvatar;
        this.ivChargeMyAvatar = ivChargeMyAvatar;
        this.pbCharge = pbCharge;
        this.tvChargeConfirm = tvChargeConfirm;
        this.tvChargeNickname = tvChargeNickname;
        this.tvChargeContent = tvChargeContent;
    }

    /**
     * Uses the default component from DataBindingUtil; when attachToRoot is false, root only
     * supplies layout params, as with LayoutInflater.
     */
    @NonNull
    public static DialogChargeActiveChatBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates R.layout.dialog_charge_active_chat and returns whatever binding ViewDataBinding
     * builds for that layout id; component may be null.
     */
    @NonNull
    @Deprecated
    public static DialogChargeActiveChatBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<DialogChargeActiveChatBinding>inflateInternal(inflater, R.layout.dialog_charge_active_chat, root, attachToRoot, component);
    }

    /**
     * Binds an existing view tree of this layout using the default component, without inflating
     * anything new.
     */
    public static DialogChargeActiveChatBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Passing the layout id makes the lookup produce a binding for this layout; the cast narrows
     * the ViewDataBinding result to this type.
     */
    @Deprecated
    public static DialogChargeActiveChatBinding bind(@NonNull View view, @Nullable Object component) {
        return (DialogChargeActiveChatBinding) bind(component, view, R.layout.dialog_charge_active_chat);
    }
}

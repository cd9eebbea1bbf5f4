/*
 * Exposes the two text views and the VerificationCodeView of layout fragment_email_verify as final
 * fields, which only the constructor assigns. Callers get an instance through the static methods.
 * The three-argument inflate and the one-argument bind fill in DataBindingUtil's default component
 * and defer to their deprecated overloads, which pass R.layout.fragment_email_verify to
 * ViewDataBinding. inflate creates a new view tree under root and attaches it when attachToRoot is
 * true, while bind builds the binding over a view that is already inflated.
 */
package com.fennevo.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fennevo.live.R;
import com.fennevo.live.ui.widget.VerificationCodeView;

/**
 * Binding of layout fragment_email_verify, as the data binding compiler writes it.
 */
public abstract class FragmentEmailVerifyBinding extends ViewDataBinding {
    @NonNull
    public final TextView tvEmailContent;
    @NonNull
    public final TextView tvGetCode;
    @NonNull
    public final VerificationCodeView verifyCodeView;

    /**
     * _localFieldCount is how many observable fields the base class tracks;
     * FragmentEmailVerifyBindingImpl passes 0.
     */
    protected FragmentEmailVerifyBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView tvEmailContent, TextView tvGetCode, VerificationCodeView verifyCodeView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvEmailContent = tvEmailContent;
        this.tvGetCode = tvGetCode;
        this.verifyCodeView = verifyCodeView;
    }

    @NonNull
    public static FragmentEmailVerifyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentEmailVerifyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentEmailVerifyBinding>inflateInternal(inflater, R.layout.fragment_email_verify, root, attachToRoot, component);
    }

    public static FragmentEmailVerifyBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentEmailVerifyBinding bind(@NonNull View view, @Nullable Object component) {
        return (FragmentEmailVerifyBinding) bind(component, view, R.layout.fragment_email_verify);
    }
}

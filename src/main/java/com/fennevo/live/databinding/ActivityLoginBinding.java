/*
 * Exposes typed, final references to seven views of the activity_login layout: three Buttons, a
 * Facebook SDK LoginButton, an EditText, a FrameLayout and a LinearLayout.
 * ActivityLoginBindingImpl fills them through the protected constructor. inflate builds a fresh
 * tree from the layout and bind wraps a tree that is already inflated; both use the default
 * binding component.
 */
package com.fennevo.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.facebook.login.widget.LoginButton;
import com.fennevo.live.R;

/**
 * Binding of layout activity_login, as the data binding compiler writes it.
 */
public abstract class ActivityLoginBinding extends ViewDataBinding {
    @NonNull
    public final Button btnEmail;
    @NonNull
    public final Button btnEmailNext;
    @NonNull
    public final LoginButton btnFacebook;
    @NonNull
    public final Button btnGoogle;
    @NonNull
    public final EditText etEmail;
    @NonNull
    public final FrameLayout flEmailVerify;
    @NonNull
    public final LinearLayout llEmail;

    /**
     * Parameters come in alphabetical order of field name, not in the slot order of the id map, so
     * a subclass must pass each view to the matching parameter by type and name.
     */
    protected ActivityLoginBinding(Object _bindingComponent, View _root, int _localFieldCount, Button btnEmail, Button btnEmailNext,
                                   LoginButton btnFacebook, Button btnGoogle, EditText etEmail, FrameLayout flEmailVerify, LinearLayout llEmail) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnEmail = btnEmail;
        this.btnEmailNext = btnEmailNext;
        this.btnFacebook = btnFacebook;
        this.btnGoogle = btnGoogle;
        this.etEmail = etEmail;
        this.flEmailVerify = flEmailVerify;
        this.llEmail = llEmail;
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // When attachToRoot is false, root only supplies layout parameters and the new tree stays
        // detached.
        return ViewDataBinding.<ActivityLoginBinding>inflateInternal(inflater, R.layout.activity_login, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityLoginBinding bind(@NonNull View view) {
        // The cast narrows the inherited result from ViewDataBinding to ActivityLoginBinding.
        return (ActivityLoginBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_login);
    }
}

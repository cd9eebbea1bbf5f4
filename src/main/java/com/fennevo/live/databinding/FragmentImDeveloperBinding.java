/*
 * Exposes the host EditText, the Switch and the two Buttons of layout fragment_im_developer as
 * final fields assigned in the constructor. It offers a single inflate and a single bind method,
 * each calling ViewDataBinding directly with DataBindingUtil.getDefaultComponent() and
 * R.layout.fragment_im_developer, so a caller cannot supply its own component.
 */
package com.fennevo.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fennevo.live.R;

/**
 * Binding of layout fragment_im_developer, as the data binding compiler writes it.
 */
public abstract class FragmentImDeveloperBinding extends ViewDataBinding {
    @NonNull
    public final EditText etImHost;
    @NonNull
    public final Switch switchImDev;
    @NonNull
    public final Button btnReconnect;
    @NonNull
    public final Button btnSaveHost;

    protected FragmentImDeveloperBinding(Object _bindingComponent, View _root, int _localFieldCount, EditText etImHost, Switch switchImDev, Button btnReconnect, Button btnSaveHost) {
        super(_bindingComponent, _root, _localFieldCount);
        this.etImHost = etImHost;
        this.switchImDev = switchImDev;
        this.btnReconnect = btnReconnect;
        this.btnSaveHost = btnSaveHost;
    }

    @NonNull
    public static FragmentImDeveloperBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // When attachToRoot is true, the new view tree is added to root.
        return ViewDataBinding.<FragmentImDeveloperBinding>inflateInternal(inflater, R.layout.fragment_im_developer, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentImDeveloperBinding bind(@NonNull View view) {
        // The cast narrows the ViewDataBinding returned by the base bind to this type.
        return (FragmentImDeveloperBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_im_developer);
    }
}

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
    public final EditText b;
    @NonNull
    public final Switch c;
    @NonNull
    public final Button e;
    @NonNull
    public final Button f;

    protected FragmentImDeveloperBinding(Object _bindingComponent, View _root, int _localFieldCount, EditText b, Switch c, Button e, Button f) {
        super(_bindingComponent, _root, _localFieldCount);
        this.b = b;
        this.c = c;
        this.e = e;
        this.f = f;
    }

    @NonNull
    public static FragmentImDeveloperBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<FragmentImDeveloperBinding>inflateInternal(inflater, R.layout.fragment_im_developer, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentImDeveloperBinding bind(@NonNull View view) {
        return (FragmentImDeveloperBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_im_developer);
    }
}

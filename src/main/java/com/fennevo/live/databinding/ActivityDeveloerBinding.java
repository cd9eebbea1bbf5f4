/*
 * Holds typed references to the one Switch and four Buttons of the activity_develoer layout. The
 * protected constructor fills these final fields once, and ActivityDeveloerBindingImpl calls it
 * with the views it located. inflate builds a new view tree from the layout, while bind attaches
 * to a tree that is already inflated; both use the default binding component.
 */
package com.fennevo.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fennevo.live.R;

/**
 * Binding of layout activity_develoer, as the data binding compiler writes it.
 */
public abstract class ActivityDeveloerBinding extends ViewDataBinding {
    @NonNull
    public final Switch switchLocalTime;
    @NonNull
    public final Button installDokit;
    @NonNull
    public final Button openImDeveloper;
    @NonNull
    public final Button killApp;
    @NonNull
    public final Button openMissionRewards;

    /**
     * _localFieldCount is the number of observable fields the binding tracks, and
     * ActivityDeveloerBindingImpl passes 0. Each view argument is stored in a final field, so the
     * references cannot be replaced after construction.
     */
    protected ActivityDeveloerBinding(Object _bindingComponent, View _root, int _localFieldCount, Switch switchLocalTime, Button installDokit, Button openImDeveloper, Button killApp, Button openMissionRewards) {
        super(_bindingComponent, _root, _localFieldCount);
        this.switchLocalTime = switchLocalTime;
        this.installDokit = installDokit;
        this.openImDeveloper = openImDeveloper;
        this.killApp = killApp;
        this.openMissionRewards = openMissionRewards;
    }

    @NonNull
    public static ActivityDeveloerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // inflateInternal inflates R.layout.activity_develoer under root, attaching it only when
        // attachToRoot is true, and returns the binding for the new tree.
        return ViewDataBinding.<ActivityDeveloerBinding>inflateInternal(inflater, R.layout.activity_develoer, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityDeveloerBinding bind(@NonNull View view) {
        // The cast narrows the inherited bind result, which is typed as the general
        // ViewDataBinding, to this binding type.
        return (ActivityDeveloerBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_develoer);
    }
}

/*
 * Provides the four views of layout_live_party_single as final fields, along with inflate and bind
 * factories that hand back a binding for that layout. The subclass decides which inflated view
 * fills each field through the order of its constructor arguments.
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
 * Binding of layout layout_live_party_single, as the data binding compiler writes it.
 */
public abstract class LayoutLivePartySingleBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView acceptFriendButton;

    @NonNull
    public final android.widget.LinearLayout addFriendLayout;

    @NonNull
    public final android.widget.TextView friendRequestTip;

    @NonNull
    public final android.widget.ImageView ivAddFriend;

    /**
     * The argument order differs from the id order in the subclass's map. acceptFriendButton comes
     * first but is read from slot 3, and addFriendLayout comes second but is read from slot 1.
     */
    protected LayoutLivePartySingleBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView acceptFriendButton,
                                           android.widget.LinearLayout addFriendLayout, android.widget.TextView friendRequestTip, android.widget.ImageView ivAddFriend) {
        super(_bindingComponent, _root, _localFieldCount);
        this.acceptFriendButton = acceptFriendButton;
        this.addFriendLayout = addFriendLayout;
        this.friendRequestTip = friendRequestTip;
        this.ivAddFriend = ivAddFriend;
    }

    @NonNull
    public static LayoutLivePartySingleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component. There is no one-argument overload here, so a parent
        // (possibly null) and attachToRoot must always be given.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static LayoutLivePartySingleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<LayoutLivePartySingleBinding>inflateInternal(inflater, R.layout.layout_live_party_single, root, attachToRoot, component);
    }

    public static LayoutLivePartySingleBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LayoutLivePartySingleBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the binding found for view is of this type.
        return (LayoutLivePartySingleBinding) bind(component, view, R.layout.layout_live_party_single);
    }
}

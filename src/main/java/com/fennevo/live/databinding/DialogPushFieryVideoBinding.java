/*
 * Gives typed field access to the fourteen id-marked views of layout dialog_push_fiery_video.
 * These are four images, two LinearLayout rows, five text labels, a FrameLayout video container,
 * and two plain views for a touch layer and an online dot. inflate builds the tree from the layout
 * and bind wraps a tree already built from it. The short form of each fills in the default
 * component and delegates to the long form.
 */
package com.fennevo.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.fennevo.live.R;

/**
 * Binding of layout dialog_push_fiery_video, as the data binding compiler writes it.
 */
public abstract class DialogPushFieryVideoBinding extends ViewDataBinding {
    @NonNull
    public final ImageView coverView;
    @NonNull
    public final ImageView ivAvatar;
    @NonNull
    public final ImageView ivClose;
    @NonNull
    public final ImageView ivPlay;
    @NonNull
    public final LinearLayout llAction;
    @NonNull
    public final LinearLayout llOnlineStatus;
    @NonNull
    public final TextView tvAction;
    @NonNull
    public final TextView tvAge;
    @NonNull
    public final TextView tvConstellation;
    @NonNull
    public final TextView tvName;
    @NonNull
    public final TextView tvOnlineStatus;
    @NonNull
    public final FrameLayout videoContainer;
    /**
     * Declared as a plain View, as is viewOnlineDot, so only View methods are reachable without a
     * cast.
     */
    @NonNull
    public final View videoTouchLayer;
    @NonNull
    public final View viewOnlineDot;

    /**
     * Parameters follow alphabetical field order, and the subclass must supply views in that
     * order. Four ImageView and five TextView arguments sit side by side, so a swap among them
     * would compile yet bind a field to the wrong view.
     */
    protected DialogPushFieryVideoBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView coverView, ImageView ivAvatar, ImageView ivClose, ImageView ivPlay, LinearLayout llAction, LinearLayout llOnlineStatus, TextView tvAction, TextView tvAge, TextView tvConstellation, TextView tvName, TextView tvOnlineStatus, FrameLayout videoContainer, View videoTouchLayer, View viewOnlineDot) {
        super(_bindingComponent, _root, _localFieldCount);
        this.coverView = coverView;
        this.ivAvatar = ivAvatar;
        this.ivClose = ivClose;
        this.ivPlay = ivPlay;
        this.llAction = llAction;
        this.llOnlineStatus = llOnlineStatus;
        this.tvAction = tvAction;
        this.tvAge = tvAge;
        this.tvConstellation = tvConstellation;
        this.tvName = tvName;
        this.tvOnlineStatus = tvOnlineStatus;
        this.videoContainer = videoContainer;
        this.videoTouchLayer = videoTouchLayer;
        this.viewOnlineDot = viewOnlineDot;
    }

    @NonNull
    public static DialogPushFieryVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The default component is the one DataBindingUtil.setDefaultComponent registered, or null
        // if none was.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DialogPushFieryVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot false, root only provides layout parameters and the returned binding's
        // root view stays unattached.
        return ViewDataBinding.<DialogPushFieryVideoBinding>inflateInternal(inflater, R.layout.dialog_push_fiery_video, root, attachToRoot, component);
    }

    public static DialogPushFieryVideoBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DialogPushFieryVideoBinding bind(@NonNull View view, @Nullable Object component) {
        // The layout id selects which binding type the library builds, and the cast narrows its
        // result.
        return (DialogPushFieryVideoBinding) bind(component, view, R.layout.dialog_push_fiery_video);
    }
}

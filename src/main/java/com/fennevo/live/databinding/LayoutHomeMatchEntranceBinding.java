/*
 * Exposes the six views of layout_home_match_entrance as public final fields, and supplies inflate
 * and bind factories that return a binding for that layout. The constructor only stores the views
 * it is handed. Which view goes into which field is decided by the subclass that reads them out of
 * the inflated tree.
 */
package com.fennevo.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fennevo.live.R;
import com.fennevo.live.ui.widget.AvatarRowView;

/**
 * Binding of layout layout_home_match_entrance, as the data binding compiler writes it.
 */
public abstract class LayoutHomeMatchEntranceBinding extends ViewDataBinding {
    /**
     * The views behind both avatar fields must be AvatarRowView instances, since the subclass
     * casts them to that class.
     */
    @NonNull
    public final AvatarRowView fairyBoardAvatars;
    @NonNull
    public final AvatarRowView groupMatchAvatars;
    @NonNull
    public final ImageView ivEntranceStart;
    @NonNull
    public final LinearLayout layoutFairyBoard;
    @NonNull
    public final LinearLayout layoutGroupMatch;
    /**
     * Declared as plain View, so any view class in the layout fits this field.
     */
    @NonNull
    public final View viewEntranceEnd;

    /**
     * Parameter order must match the subclass's call, which passes slots 1 to 6 in this order.
     */
    protected LayoutHomeMatchEntranceBinding(Object _bindingComponent, View _root, int _localFieldCount, AvatarRowView fairyBoardAvatars, AvatarRowView groupMatchAvatars, ImageView ivEntranceStart, LinearLayout layoutFairyBoard, LinearLayout layoutGroupMatch, View viewEntranceEnd) {
        super(_bindingComponent, _root, _localFieldCount);
        this.fairyBoardAvatars = fairyBoardAvatars;
        this.groupMatchAvatars = groupMatchAvatars;
        this.ivEntranceStart = ivEntranceStart;
        this.layoutFairyBoard = layoutFairyBoard;
        this.layoutGroupMatch = layoutGroupMatch;
        this.viewEntranceEnd = viewEntranceEnd;
    }

    @NonNull
    public static LayoutHomeMatchEntranceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static LayoutHomeMatchEntranceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The other inflate overload ends here. The layout id fixes which layout is inflated,
        // whatever component is passed.
        return ViewDataBinding.<LayoutHomeMatchEntranceBinding>inflateInternal(inflater, R.layout.layout_home_match_entrance, root, attachToRoot, component);
    }

    public static LayoutHomeMatchEntranceBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LayoutHomeMatchEntranceBinding bind(@NonNull View view, @Nullable Object component) {
        return (LayoutHomeMatchEntranceBinding) bind(component, view, R.layout.layout_home_match_entrance);
    }
}

/*
 * Exposes the single ViewPager2 of layout fragment_fairy_board_video_list as a final field
 * assigned in the constructor. Callers get an instance from inflate, which builds the view tree
 * from R.layout.fragment_fairy_board_video_list, or from bind, which wraps a view already inflated
 * from it. Each short overload fills in DataBindingUtil.getDefaultComponent() and calls its
 * deprecated counterpart, which makes the ViewDataBinding call.
 */
package com.fennevo.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewpager2.widget.ViewPager2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fennevo.live.R;

/**
 * Binding of layout fragment_fairy_board_video_list, as the data binding compiler writes it.
 */
public abstract class FragmentFairyBoardVideoListBinding extends ViewDataBinding {
    @NonNull
    public final ViewPager2 fairyBoardVideoPager;

    /**
     * The pager is handed in by the implementing class after it has mapped the view tree.
     */
    protected FragmentFairyBoardVideoListBinding(Object _bindingComponent, View _root, int _localFieldCount, ViewPager2 fairyBoardVideoPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.fairyBoardVideoPager = fairyBoardVideoPager;
    }

    @NonNull
    public static FragmentFairyBoardVideoListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentFairyBoardVideoListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The explicit type argument fixes the generic return type, so no cast is needed here,
        // unlike in bind below.
        return ViewDataBinding.<FragmentFairyBoardVideoListBinding>inflateInternal(inflater, R.layout.fragment_fairy_board_video_list, root, attachToRoot, component);
    }

    public static FragmentFairyBoardVideoListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentFairyBoardVideoListBinding bind(@NonNull View view, @Nullable Object component) {
        return (FragmentFairyBoardVideoListBinding) bind(component, view, R.layout.fragment_fairy_board_video_list);
    }
}

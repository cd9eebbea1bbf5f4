/*
 * Exposes the RecyclerView and the state TextView of layout fragment_fairy_board_child as final
 * fields set by the constructor. The static inflate methods create the view tree from
 * R.layout.fragment_fairy_board_child and return its binding, and the bind methods produce the
 * binding for an existing view. In both pairs, the overload without a component argument passes
 * DataBindingUtil's default component to the deprecated overload, which calls into
 * ViewDataBinding.
 */
package com.fennevo.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fennevo.live.R;

/**
 * Binding of layout fragment_fairy_board_child, as the data binding compiler writes it.
 */
public abstract class FragmentFairyBoardChildBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView rvFairyBoard;

    @NonNull
    public final android.widget.TextView tvFairyBoardState;

    /**
     * Both view arguments come from the implementing class; this constructor stores them without
     * checks.
     */
    protected FragmentFairyBoardChildBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView rvFairyBoard, android.widget.TextView tvFairyBoardState) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rvFairyBoard = rvFairyBoard;
        this.tvFairyBoardState = tvFairyBoardState;
    }

    @NonNull
    public static FragmentFairyBoardChildBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentFairyBoardChildBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentFairyBoardChildBinding>inflateInternal(inflater, R.layout.fragment_fairy_board_child, root, attachToRoot, component);
    }

    public static FragmentFairyBoardChildBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentFairyBoardChildBinding bind(@NonNull View view, @Nullable Object component) {
        // The base bind returns a ViewDataBinding, so the result is narrowed to this type here.
        return (FragmentFairyBoardChildBinding) bind(component, view, R.layout.fragment_fairy_board_child);
    }
}

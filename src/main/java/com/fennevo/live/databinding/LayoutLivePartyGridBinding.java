/*
 * Gives typed access to the five views of layout_live_party_grid: a ConstraintLayout grid and four
 * PartyPlayView instances. It offers inflate routes with and without a parent, plus a bind route
 * for a view tree that already exists. Each route produces a binding whose public final fields
 * reference views of that one tree.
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
 * Binding of layout layout_live_party_grid, as the data binding compiler writes it.
 */
public abstract class LayoutLivePartyGridBinding extends ViewDataBinding {
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout layoutGrid;

    /**
     * All four play-view fields are typed unnamed.PartyPlayView, and the subclass casts slots 2 to
     * 5 to that class.
     */
    @NonNull
    public final unnamed.PartyPlayView previewView;

    @NonNull
    public final unnamed.PartyPlayView firstPlayView;

    @NonNull
    public final unnamed.PartyPlayView secondPlayView;

    @NonNull
    public final unnamed.PartyPlayView thirdPlayView;

    /**
     * The subclass passes slot 1 as layoutGrid and slots 2 to 5 as the four play views in this
     * order.
     */
    protected LayoutLivePartyGridBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.constraintlayout.widget.ConstraintLayout layoutGrid, unnamed.PartyPlayView previewView, unnamed.PartyPlayView firstPlayView, unnamed.PartyPlayView secondPlayView, unnamed.PartyPlayView thirdPlayView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.layoutGrid = layoutGrid;
        this.previewView = previewView;
        this.firstPlayView = firstPlayView;
        this.secondPlayView = secondPlayView;
        this.thirdPlayView = thirdPlayView;
    }

    @NonNull
    public static LayoutLivePartyGridBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and the default component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static LayoutLivePartyGridBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null parent with attachToRoot false means the root's layout_* attributes are ignored.
        // The caller gets the detached root through getRoot and must add it to a parent itself.
        return ViewDataBinding.<LayoutLivePartyGridBinding>inflateInternal(inflater, R.layout.layout_live_party_grid, null, false, component);
    }

    @NonNull
    public static LayoutLivePartyGridBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static LayoutLivePartyGridBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<LayoutLivePartyGridBinding>inflateInternal(inflater, R.layout.layout_live_party_grid, root, attachToRoot, component);
    }

    public static LayoutLivePartyGridBinding bind(@NonNull View view) {
        // Binds to views already inflated from this layout instead of creating new ones.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LayoutLivePartyGridBinding bind(@NonNull View view, @Nullable Object component) {
        return (LayoutLivePartyGridBinding) bind(component, view, R.layout.layout_live_party_grid);
    }
}

/*
 * Builds the grid binding from an inflated tree. mapBindings fills a six-slot array with the
 * ConstraintLayout root and the five id'd views, and the superclass gets slots 1 to 5. The root's
 * plain tag is then cleared and this binding is stored on it. The layout declares no variables, so
 * rebinding only turns one dirty flag on and off.
 */
package com.fennevo.live.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.fennevo.live.R;

/**
 * The implementation of LayoutLivePartyGridBinding, as the data binding compiler writes it for a layout with no
 * variables.
 */
public class LayoutLivePartyGridBindingImpl extends LayoutLivePartyGridBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slots 2 to 5 must hold PartyPlayView views, or the constructor's casts throw
        // ClassCastException.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_grid, 1);
        sViewsWithIds.put(R.id.preview_view, 2);
        sViewsWithIds.put(R.id.first_play_view, 3);
        sViewsWithIds.put(R.id.second_play_view, 4);
        sViewsWithIds.put(R.id.third_play_view, 5);
    }

    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    private long mDirtyFlags = 0xffffffffffffffffL;

    public LayoutLivePartyGridBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 is one root slot plus the five ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private LayoutLivePartyGridBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (androidx.constraintlayout.widget.ConstraintLayout) bindings[1], (unnamed.PartyPlayView) bindings[2], (unnamed.PartyPlayView) bindings[3], (unnamed.PartyPlayView) bindings[4], (unnamed.PartyPlayView) bindings[5]);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Called last, so the binding is fully built and tagged before a rebind is requested.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // There are no values to write into views, so the only effect is marking the binding
        // clean.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}

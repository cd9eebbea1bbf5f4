/*
 * Assigns the two views of a FrameLayout-rooted layout to the fields of
 * FragmentFairyBoardChildBinding and runs a binding cycle with no variables. mapBindings returns a
 * three-slot array with the root at 0, the RecyclerView at 1 and the TextView at 2. The private
 * constructor casts those into the parent, clears the root's tag, sets the root tag to this
 * binding and calls invalidateAll. The dirty flag then holds 0x1 until executeBindings sets it
 * back to 0, which is all that method does.
 */
package com.fennevo.live.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.fennevo.live.R;

/**
 * The implementation of FragmentFairyBoardChildBinding, as the data binding compiler writes it for a layout with no
 * variables.
 */
public class FragmentFairyBoardChildBindingImpl extends FragmentFairyBoardChildBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rv_fairy_board, 1);
        sViewsWithIds.put(R.id.tv_fairy_board_state, 2);
    }

    @NonNull
    private final android.widget.FrameLayout mboundView0;
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentFairyBoardChildBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: one for the root plus the two ids in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private FragmentFairyBoardChildBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (androidx.recyclerview.widget.RecyclerView) bindings[1], (android.widget.TextView) bindings[2]);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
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
        // Nothing is observed, so any reported change is ignored and no rebind follows.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}

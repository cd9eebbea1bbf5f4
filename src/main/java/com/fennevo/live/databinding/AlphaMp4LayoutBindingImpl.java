/*
 * Binds alpha_mp4_layout, where the root view itself is containerMp4, so no id map is needed and
 * the bindings array holds just that root. The layout has no variables, so it only cycles one
 * dirty bit between invalidateAll and executeBindings.
 */
package com.fennevo.live.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * The implementation of AlphaMp4LayoutBinding, as the data binding compiler writes it for a layout with no
 * variables whose root view has the id.
 */
public class AlphaMp4LayoutBindingImpl extends AlphaMp4LayoutBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    /**
     * Null because the only view with an id is the root, which mapBindings places in slot 0.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    private long mDirtyFlags = 0xffffffffffffffffL;

    public AlphaMp4LayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // One slot, for the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private AlphaMp4LayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (android.widget.FrameLayout) bindings[0]);
        // bindings[0] serves as both the root and containerMp4, so its tag is cleared through that
        // field and there is no separate mboundView0.
        this.containerMp4.setTag(null);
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
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}

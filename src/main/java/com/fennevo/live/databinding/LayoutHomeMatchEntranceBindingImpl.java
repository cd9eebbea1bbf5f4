/*
 * Turns an inflated layout_home_match_entrance tree into a ready binding. mapBindings gathers the
 * ConstraintLayout root and six id'd views into a seven-slot array. The private constructor
 * forwards slots 1 to 6 to the superclass, keeps slot 0 itself, and calls invalidateAll to queue
 * the first rebind. With no variables or observed fields, binding work is limited to setting and
 * clearing one dirty bit.
 */
package com.fennevo.live.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.fennevo.live.R;

/**
 * The implementation of LayoutHomeMatchEntranceBinding, as the data binding compiler writes it for a layout with no
 * variables.
 */
public class LayoutHomeMatchEntranceBindingImpl extends LayoutHomeMatchEntranceBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slot numbers line up with the argument order in the private constructor; for example,
        // fairy_board_avatars in slot 1 becomes the first view argument.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.fairy_board_avatars, 1);
        sViewsWithIds.put(R.id.group_match_avatars, 2);
        sViewsWithIds.put(R.id.iv_entrance_start, 3);
        sViewsWithIds.put(R.id.layout_fairy_board, 4);
        sViewsWithIds.put(R.id.layout_group_match, 5);
        sViewsWithIds.put(R.id.view_entrance_end, 6);
    }

    /**
     * Held privately, since the superclass fields cover only the six id'd views.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    private long mDirtyFlags = 0xffffffffffffffffL;

    public LayoutHomeMatchEntranceBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is one root slot plus the six mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private LayoutHomeMatchEntranceBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (com.fennevo.live.ui.widget.AvatarRowView) bindings[1], (com.fennevo.live.ui.widget.AvatarRowView) bindings[2], (android.widget.ImageView) bindings[3], (android.widget.LinearLayout) bindings[4], (android.widget.LinearLayout) bindings[5], (android.view.View) bindings[6]);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Leaves the flag at 0x1 and asks for a rebind, so hasPendingBindings reports true until
        // executeBindings runs.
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

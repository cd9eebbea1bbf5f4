/*
 * Builds the concrete binding for dialog_limited_discount_style2. The static id table lets
 * mapBindings fill a 12-slot array: slot 0 is the FrameLayout root and slots 1 to 11 become the
 * parent's fields. Nothing is bound or observed, so the only state is a dirty flag: invalidateAll
 * sets bit 0 and schedules a rebind, and executeBindings clears it. The constructor ends with
 * invalidateAll, so a fresh binding has one rebind pending.
 */
package com.fennevo.live.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.fennevo.live.R;

/**
 * The implementation of DialogLimitedDiscountStyle2Binding, as the data binding compiler writes it for a layout with no
 * variables.
 */
public class DialogLimitedDiscountStyle2BindingImpl extends DialogLimitedDiscountStyle2Binding {
    /**
     * No included layouts, so mapBindings gets null for them.
     */
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Each id is mapped to the slot of its constructor parameter; for example,
        // R.id.tv_limited_price maps to slot 9, which is cast to TextView and becomes
        // tvLimitedPrice.
        sViewsWithIds.put(R.id.tv_limited_buy, 1);
        sViewsWithIds.put(R.id.iv_limited_close, 2);
        sViewsWithIds.put(R.id.tv_limited_countdown, 3);
        sViewsWithIds.put(R.id.ll_limited_countdown, 4);
        sViewsWithIds.put(R.id.tv_limited_extra_gold, 5);
        sViewsWithIds.put(R.id.tv_limited_gold, 6);
        sViewsWithIds.put(R.id.tv_limited_off, 7);
        sViewsWithIds.put(R.id.tv_limited_original_price, 8);
        sViewsWithIds.put(R.id.tv_limited_price, 9);
        sViewsWithIds.put(R.id.iv_limited_picture, 10);
        sViewsWithIds.put(R.id.fl_limited_video, 11);
    }

    @NonNull
    private final android.widget.FrameLayout mboundView0;
    /**
     * Starts with every bit set, and the constructor reduces it to bit 0; the methods access it
     * under the binding's lock.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public DialogLimitedDiscountStyle2BindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 slots: the root plus 11 views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private DialogLimitedDiscountStyle2BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields since nothing is observed; each cast has to agree with the inflated
        // view type.
        super(bindingComponent, root, 0, (android.widget.TextView) bindings[1], (android.widget.ImageView) bindings[2], (android.widget.TextView) bindings[3], (android.widget.LinearLayout) bindings[4], (android.widget.TextView) bindings[5], (android.widget.TextView) bindings[6], (android.widget.TextView) bindings[7], (android.widget.TextView) bindings[8], (android.widget.TextView) bindings[9], (android.widget.ImageView) bindings[10], (android.widget.FrameLayout) bindings[11]);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the root's plain tag after mapping, then setRootTag stores this binding on the
        // root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Ensures a rebind is scheduled after construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only bit 0, as there are no variables.
            mDirtyFlags = 0x1L;
        }
        // Called outside the lock; it schedules executeBindings.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True until the first executeBindings runs.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // With no variables, every id is rejected.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing observed, so never a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // No expressions to apply; clearing the flags is the whole rebind.
            mDirtyFlags = 0;
        }
    }
}

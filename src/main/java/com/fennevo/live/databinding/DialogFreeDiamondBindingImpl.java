/*
 * Builds the concrete binding for dialog_free_diamond. mapBindings walks the inflated tree into a
 * 20-slot array using the id-to-slot table: slot 0 is the FrameLayout root and slots 1 to 19
 * become the parent's fields. There are no variables or observed fields, so the binding's only
 * state is a dirty flag, which invalidateAll sets to bit 0 and executeBindings clears. The
 * constructor's final invalidateAll means a fresh binding has a rebind pending.
 */
package com.fennevo.live.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.fennevo.live.R;

/**
 * The implementation of DialogFreeDiamondBinding, as the data binding compiler writes it for a layout with no
 * variables.
 */
public class DialogFreeDiamondBindingImpl extends DialogFreeDiamondBinding {
    /**
     * The layout has no include tags, so this stays null.
     */
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slot numbers follow the parent constructor's parameter order; for example,
        // R.id.tv_free_diamond maps to slot 15, which is cast to TextView and becomes
        // tvFreeDiamond.
        sViewsWithIds.put(R.id.fl_free_ad_new, 1);
        sViewsWithIds.put(R.id.fl_free_ad, 2);
        sViewsWithIds.put(R.id.pb_free_ad_new, 3);
        sViewsWithIds.put(R.id.pb_free_ad, 4);
        sViewsWithIds.put(R.id.iv_free_light, 5);
        sViewsWithIds.put(R.id.fl_free_claim_new, 6);
        sViewsWithIds.put(R.id.fl_free_claim, 7);
        sViewsWithIds.put(R.id.iv_free_close_new, 8);
        sViewsWithIds.put(R.id.iv_free_close, 9);
        sViewsWithIds.put(R.id.tv_free_claim_new, 10);
        sViewsWithIds.put(R.id.tv_free_claim, 11);
        sViewsWithIds.put(R.id.ll_free_style, 12);
        sViewsWithIds.put(R.id.ll_free_style_new, 13);
        sViewsWithIds.put(R.id.tv_free_diamond_new, 14);
        sViewsWithIds.put(R.id.tv_free_diamond, 15);
        sViewsWithIds.put(R.id.pb_free_claim_new, 16);
        sViewsWithIds.put(R.id.pb_free_claim, 17);
        // The last two ids take slots 18 and 19, which is why the array holds 20 slots.
        sViewsWithIds.put(R.id.tv_free_ad_new, 18);
        sViewsWithIds.put(R.id.tv_free_ad, 19);
    }

    @NonNull
    private final android.widget.FrameLayout mboundView0;
    /**
     * All bits start set; the constructor's invalidateAll then leaves only bit 0, and later access
     * is synchronized on this binding.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public DialogFreeDiamondBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 20 slots: the root at 0 plus 19 views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }

    private DialogFreeDiamondBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields because nothing is observed; a cast that does not match the inflated
        // view throws ClassCastException here.
        super(bindingComponent, root, 0, (android.widget.FrameLayout) bindings[1], (android.widget.FrameLayout) bindings[2], (android.widget.ProgressBar) bindings[3], (android.widget.ProgressBar) bindings[4], (android.widget.ImageView) bindings[5], (android.widget.FrameLayout) bindings[6], (android.widget.FrameLayout) bindings[7], (android.widget.ImageView) bindings[8], (android.widget.ImageView) bindings[9], (android.widget.TextView) bindings[10], (android.widget.TextView) bindings[11], (android.widget.LinearLayout) bindings[12], (android.widget.LinearLayout) bindings[13], (android.widget.TextView) bindings[14], (android.widget.TextView) bindings[15], (android.widget.ProgressBar) bindings[16], (android.widget.ProgressBar) bindings[17], (android.widget.TextView) bindings[18], (android.widget.TextView) bindings[19]);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the root's plain tag once mapBindings has used it, then setRootTag stores this
        // binding on the root for later lookups.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Leaves the binding dirty so that a rebind is scheduled straight away.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A single bit is enough with no variables.
            mDirtyFlags = 0x1L;
        }
        // Runs outside the lock and only schedules executeBindings.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true until executeBindings clears the flags.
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
        // No observed fields, so no change leads to a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // No expressions to apply; resetting the flags completes the rebind.
            mDirtyFlags = 0;
        }
    }
}

/*
 * Builds the concrete binding for dialog_profile_menu. The public constructor has mapBindings fill
 * an array with the root and eleven id-marked views, then the private one casts each slot to its
 * view type for the parent. There are no variables or observed fields, so binding reduces to
 * mDirtyFlags: invalidateAll sets it and schedules a rebind, and executeBindings clears it.
 */
package com.fennevo.live.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.fennevo.live.R;

/**
 * The implementation of DialogProfileMenuBinding, as the data binding compiler writes it for a layout with no
 * variables.
 */
public class DialogProfileMenuBindingImpl extends DialogProfileMenuBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.auto_translate_layout, 1);
        sViewsWithIds.put(R.id.auto_translate_switch, 2);
        sViewsWithIds.put(R.id.block_button, 3);
        sViewsWithIds.put(R.id.cancel_button, 4);
        sViewsWithIds.put(R.id.collect_layout, 5);
        sViewsWithIds.put(R.id.collect_switch, 6);
        sViewsWithIds.put(R.id.delete_button, 7);
        sViewsWithIds.put(R.id.reminder_layout, 8);
        sViewsWithIds.put(R.id.reminder_switch, 9);
        sViewsWithIds.put(R.id.report_button, 10);
        sViewsWithIds.put(R.id.translate_count_text, 11);
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;
    private long mDirtyFlags = 0xffffffffffffffffL;

    public DialogProfileMenuBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Twelve slots: the root at 0 plus eleven ids at 1 to 11.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private DialogProfileMenuBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the view's real type. For example, bindings[2] is
        // auto_translate_switch and becomes a SwitchCompat; a mismatch would throw
        // ClassCastException here.
        super(bindingComponent, root, 0, (android.widget.LinearLayout) bindings[1], (androidx.appcompat.widget.SwitchCompat) bindings[2], (android.widget.TextView) bindings[3], (android.widget.TextView) bindings[4], (android.widget.LinearLayout) bindings[5], (androidx.appcompat.widget.SwitchCompat) bindings[6], (android.widget.TextView) bindings[7], (android.widget.LinearLayout) bindings[8], (androidx.appcompat.widget.SwitchCompat) bindings[9], (android.widget.TextView) bindings[10], (android.widget.TextView) bindings[11]);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag by which mapBindings recognised the root, freeing that tag for other use.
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
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // There are no expressions to evaluate, so clearing the flags is the whole bind and
            // makes hasPendingBindings return false.
            mDirtyFlags = 0;
        }
    }
}

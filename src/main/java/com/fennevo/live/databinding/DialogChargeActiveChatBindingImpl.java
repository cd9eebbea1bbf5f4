/*
 * Builds the concrete binding for dialog_charge_active_chat. A static id-to-slot table lets
 * mapBindings walk the inflated tree into a 13-slot array: slots 1 to 12 become the parent's view
 * fields and slot 0 becomes the LinearLayout root. The layout binds no variables and observes
 * nothing, so the dirty-flag cycle only sets and clears bit 0: invalidateAll sets it and schedules
 * a rebind, and executeBindings clears it. Because construction ends with invalidateAll, a new
 * binding reports pending bindings until its first rebind runs.
 */
package com.fennevo.live.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.fennevo.live.R;

/**
 * The implementation of DialogChargeActiveChatBinding, as the data binding compiler writes it for a layout with no
 * variables.
 */
public class DialogChargeActiveChatBindingImpl extends DialogChargeActiveChatBinding {
    /**
     * No included layouts, so mapBindings receives null for them.
     */
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Each put maps a view id to its array slot, with slot 0 reserved for the root; for
        // example, R.id.pb_charge goes to slot 9, which the constructor casts to ProgressBar to
        // become pbCharge.
        sViewsWithIds.put(R.id.fl_charge_button_anim, 1);
        sViewsWithIds.put(R.id.fl_charge_my_avatar, 2);
        sViewsWithIds.put(R.id.fl_charge_user_avatar, 3);
        sViewsWithIds.put(R.id.iv_charge_button_anim, 4);
        sViewsWithIds.put(R.id.iv_charge_heart, 5);
        sViewsWithIds.put(R.id.iv_charge_close, 6);
        sViewsWithIds.put(R.id.iv_charge_user_avatar, 7);
        sViewsWithIds.put(R.id.iv_charge_my_avatar, 8);
        sViewsWithIds.put(R.id.pb_charge, 9);
        sViewsWithIds.put(R.id.tv_charge_confirm, 10);
        sViewsWithIds.put(R.id.tv_charge_nickname, 11);
        sViewsWithIds.put(R.id.tv_charge_content, 12);
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Starts with every bit set, and the constructor's invalidateAll narrows it to bit 0; the
     * methods below read and write it only under this binding's monitor.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public DialogChargeActiveChatBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 is the slot count: the root plus the 12 views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private DialogChargeActiveChatBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields are passed because nothing is observed; each cast must match the view
        // type in the layout, or construction fails with ClassCastException.
        super(bindingComponent, root, 0, (android.widget.FrameLayout) bindings[1], (android.widget.FrameLayout) bindings[2], (android.widget.FrameLayout) bindings[3], (android.widget.ImageView) bindings[4], (android.widget.ImageView) bindings[5], (android.widget.ImageView) bindings[6], (android.widget.ImageView) bindings[7], (android.widget.ImageView) bindings[8], (android.widget.ProgressBar) bindings[9], (android.widget.TextView) bindings[10], (android.widget.TextView) bindings[11], (android.widget.TextView) bindings[12]);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's plain tag once mapBindings is done with it; setRootTag then records
        // this binding on the root so that a later bind call can find it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty so that a rebind is scheduled right after construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only bit 0 is used, since there are no variables to track separately.
            mDirtyFlags = 0x1L;
        }
        // Called after the lock is released; it schedules executeBindings instead of running it
        // here.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until executeBindings runs.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables exist, so every id is refused with false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no change ever asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // There is nothing to write to the views, so clearing the flags is the whole rebind;
            // afterwards hasPendingBindings returns false.
            mDirtyFlags = 0;
        }
    }
}

/*
 * Concrete binding for activity_develoer: it locates the five id-bearing views and the root
 * LinearLayout, then passes the five views to ActivityDeveloerBinding. The layout declares no
 * variables, so the dirty-flag cycle only sets one bit in invalidateAll and clears it in
 * executeBindings, and setVariable and onFieldChange reject everything.
 */
package com.fennevo.live.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.fennevo.live.R;

/**
 * The implementation of ActivityDeveloerBinding, as the data binding compiler writes it for a layout with no
 * variables.
 */
public class ActivityDeveloerBindingImpl extends ActivityDeveloerBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Maps each view id to its slot in the bindings array that mapBindings fills; slot 0 is
        // left for the root, so slots 1 to 5 hold the named views.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.switch_local_time, 1);
        sViewsWithIds.put(R.id.install_dokit, 2);
        sViewsWithIds.put(R.id.open_im_developer, 3);
        sViewsWithIds.put(R.id.kill_app, 4);
        sViewsWithIds.put(R.id.open_mission_rewards, 5);
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Starts with all bits set, so hasPendingBindings reports true until executeBindings clears
     * it.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityDeveloerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 is the array size: the root at index 0 plus the five ids in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ActivityDeveloerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast index must match the slot given to that view in sViewsWithIds; otherwise a
        // field gets the wrong view or the cast throws ClassCastException.
        super(bindingComponent, root, 0, (android.widget.Switch) bindings[1], (android.widget.Button) bindings[2], (android.widget.Button) bindings[3], (android.widget.Button) bindings[4], (android.widget.Button) bindings[5]);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The root's tag is cleared, setRootTag ties root to this binding, and invalidateAll then
        // marks it dirty and requests the first rebind.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Only bit 0x1 is used since there are no variables; the lock keeps this write consistent
        // with the reads in hasPendingBindings and executeBindings.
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
        // No variables are declared, so every id is rejected by returning false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero local fields nothing is observed, so no change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // There is nothing to apply to the views, so running the bindings only clears the
            // dirty flags, after which hasPendingBindings returns false.
            mDirtyFlags = 0;
        }
    }
}

/*
 * Finds the seven id-bearing views and the root LinearLayout of activity_login and hands the seven
 * views to ActivityLoginBinding. The layout has no variables, so only a single dirty bit cycles:
 * invalidateAll sets it, and executeBindings clears it without writing anything to the views.
 */
package com.fennevo.live.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.fennevo.live.R;

/**
 * The implementation of ActivityLoginBinding, as the data binding compiler writes it for a layout with no
 * variables.
 */
public class ActivityLoginBindingImpl extends ActivityLoginBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // These slot numbers decide where mapBindings stores each view; slot 0 is reserved for the
        // root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btn_facebook, 1);
        sViewsWithIds.put(R.id.btn_google, 2);
        sViewsWithIds.put(R.id.btn_email, 3);
        sViewsWithIds.put(R.id.ll_email, 4);
        sViewsWithIds.put(R.id.et_email, 5);
        sViewsWithIds.put(R.id.btn_email_next, 6);
        sViewsWithIds.put(R.id.fl_email_verify, 7);
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Starts with every bit set, so hasPendingBindings is true even before the constructor's
     * invalidateAll narrows the flags to 0x1.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityLoginBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 slots: the root plus the seven ids mapped above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private ActivityLoginBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are read out of order to fit the alphabetical parameter list: btnEmail comes from
        // slot 3, btnEmailNext from 6 and btnFacebook from 1.
        super(bindingComponent, root, 0, (android.widget.Button) bindings[3], (android.widget.Button) bindings[6],
                (com.facebook.login.widget.LoginButton) bindings[1], (android.widget.Button) bindings[2],
                (android.widget.EditText) bindings[5], (android.widget.FrameLayout) bindings[7], (android.widget.LinearLayout) bindings[4]);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The root LinearLayout's tag is cleared, then setRootTag links root to this binding
        // before invalidateAll requests the first pass.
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
        // No variable ids exist for this layout, so every setVariable call returns false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked (count 0), so field changes never request a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}

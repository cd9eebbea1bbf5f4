/*
 * Fills the four view fields of FragmentImDeveloperBinding from a LinearLayout-rooted tree and
 * provides the dirty-flag bookkeeping of a binding with no variables. mapBindings returns a
 * five-slot array, with the root in slot 0 and the EditText, Switch and two Buttons in slots 1 to
 * 4. The private constructor casts each into the parent constructor in that order, clears the
 * root's tag, records this binding on the root and calls invalidateAll. That call sets mDirtyFlags
 * to 0x1 and requests a rebind.
 */
package com.fennevo.live.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.fennevo.live.R;

/**
 * The implementation of FragmentImDeveloperBinding, as the data binding compiler writes it for a layout with no
 * variables.
 */
public class FragmentImDeveloperBindingImpl extends FragmentImDeveloperBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.et_im_host, 1);
        sViewsWithIds.put(R.id.switch_im_dev, 2);
        sViewsWithIds.put(R.id.btn_reconnect, 3);
        sViewsWithIds.put(R.id.btn_save_host, 4);
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentImDeveloperBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private FragmentImDeveloperBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (android.widget.EditText) bindings[1], (android.widget.Switch) bindings[2], (android.widget.Button) bindings[3], (android.widget.Button) bindings[4]);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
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
            // True from construction until executeBindings first runs, because the constructor's
            // invalidateAll leaves 0x1 set.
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
            // Clearing the flags is the whole binding step; no view is written.
            mDirtyFlags = 0;
        }
    }
}

/*
 * Builds the binding for the heart match success layout from an already inflated view tree. One
 * pass of mapBindings collects the FrameLayout root and the twenty-one views listed by id, and the
 * superclass receives those views in slot order. The root is then tagged so the binding can later
 * be found from it. The layout has no variables or observed fields, so rebinding reduces to a
 * single dirty flag that invalidateAll sets, hasPendingBindings reads and executeBindings clears.
 */
package com.fennevo.live.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.fennevo.live.R;

/**
 * The implementation of LayoutHeartMatchSuccessBinding, as the data binding compiler writes it for a layout with no
 * variables.
 */
public class LayoutHeartMatchSuccessBindingImpl extends LayoutHeartMatchSuccessBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Each id's number is its slot in the array the private constructor receives. For example,
        // iv_heart_hang_up goes to slot 9, which the constructor passes as the hangUpButton
        // argument.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.fl_heart_actions, 1);
        sViewsWithIds.put(R.id.iv_heart_accept, 2);
        sViewsWithIds.put(R.id.iv_heart_back, 3);
        sViewsWithIds.put(R.id.iv_heart_bg, 4);
        sViewsWithIds.put(R.id.fl_heart_bottom, 5);
        sViewsWithIds.put(R.id.fl_heart_call, 6);
        sViewsWithIds.put(R.id.tv_heart_call_tip, 7);
        sViewsWithIds.put(R.id.tv_heart_calling, 8);
        sViewsWithIds.put(R.id.iv_heart_hang_up, 9);
        sViewsWithIds.put(R.id.iv_heart_icon, 10);
        sViewsWithIds.put(R.id.fl_heart_icon, 11);
        sViewsWithIds.put(R.id.iv_heart_my_avatar, 12);
        sViewsWithIds.put(R.id.tv_heart_next, 13);
        sViewsWithIds.put(R.id.iv_heart_other_avatar, 14);
        sViewsWithIds.put(R.id.fl_heart_ripple, 15);
        sViewsWithIds.put(R.id.v_heart_ripple, 16);
        sViewsWithIds.put(R.id.tv_heart_say_hello, 17);
        sViewsWithIds.put(R.id.iv_heart_tip, 18);
        sViewsWithIds.put(R.id.fl_heart_tip, 19);
        sViewsWithIds.put(R.id.tv_heart_title, 20);
        sViewsWithIds.put(R.id.tv_heart_video_call, 21);
    }

    @NonNull
    private final android.widget.FrameLayout mboundView0;
    /**
     * Starts with all bits set, then is narrowed to 0x1 by the constructor's invalidateAll. Any
     * nonzero value means a rebind is still pending.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public LayoutHeartMatchSuccessBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 22 is the array size: slot 0 for the root and slots 1 to 21 for the mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }

    private LayoutHeartMatchSuccessBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (android.widget.FrameLayout) bindings[1], (android.widget.ImageView) bindings[2], (android.widget.ImageView) bindings[3], (android.widget.ImageView) bindings[4], (android.widget.FrameLayout) bindings[5], (android.widget.FrameLayout) bindings[6], (android.widget.TextView) bindings[7], (android.widget.TextView) bindings[8], (android.widget.ImageView) bindings[9], (android.widget.ImageView) bindings[10], (android.widget.FrameLayout) bindings[11], (android.widget.ImageView) bindings[12], (android.widget.TextView) bindings[13], (android.widget.ImageView) bindings[14], (android.widget.FrameLayout) bindings[15], (android.view.View) bindings[16], (android.widget.TextView) bindings[17], (android.widget.ImageView) bindings[18], (android.widget.FrameLayout) bindings[19], (android.widget.TextView) bindings[20], (android.widget.TextView) bindings[21]);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the plain tag the layout placed on the root for mapBindings to find it.
        // setRootTag then stores this binding on the root under a separate key.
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
            // Reads the flag under the same lock that invalidateAll and executeBindings write
            // under, so a caller on another thread sees the latest value.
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

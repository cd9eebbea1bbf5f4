/*
 * Locates the root FrameLayout and the thirteen id-bearing views of activity_main, then passes the
 * views to ActivityMainBinding in the order its constructor expects. The layout has no variables,
 * so the binding cycle is one dirty bit: invalidateAll sets it and executeBindings clears it
 * without touching any view. setVariable and onFieldChange always answer false.
 */
package com.fennevo.live.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.fennevo.live.R;

/**
 * The implementation of ActivityMainBinding, as the data binding compiler writes it for a layout with no
 * variables.
 */
public class ActivityMainBindingImpl extends ActivityMainBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Each id gets a slot from 1 to 13; mapBindings stores the found view at that index,
        // leaving slot 0 for the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ad_container, 1);
        sViewsWithIds.put(R.id.ads_layout, 2);
        sViewsWithIds.put(R.id.content_layout, 3);
        sViewsWithIds.put(R.id.countdown_progress, 4);
        sViewsWithIds.put(R.id.fl_main_container, 5);
        sViewsWithIds.put(R.id.iv_tab_refresh, 6);
        sViewsWithIds.put(R.id.skip_layout, 7);
        sViewsWithIds.put(R.id.tab_layout, 8);
        sViewsWithIds.put(R.id.tv_countdown, 9);
        sViewsWithIds.put(R.id.tv_skip, 10);
        sViewsWithIds.put(R.id.tv_tab_home, 11);
        sViewsWithIds.put(R.id.tv_tab_me, 12);
        sViewsWithIds.put(R.id.tv_tab_message, 13);
    }

    @NonNull
    private final android.widget.FrameLayout mboundView0;
    /**
     * Begins as all ones, so a binding queried before its first executeBindings reports pending
     * work.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityMainBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 is the array length: the root plus thirteen mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private ActivityMainBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order here matches the alphabetical constructor parameters one to one, from
        // adContainer at slot 1 to tvTabMessage at slot 13.
        super(bindingComponent, root, 0, (android.widget.FrameLayout) bindings[1], (android.widget.FrameLayout) bindings[2], (android.widget.LinearLayout) bindings[3], (com.fennevo.live.ui.widget.CountdownProgressBar) bindings[4], (android.widget.FrameLayout) bindings[5], (android.widget.ImageView) bindings[6], (android.widget.LinearLayout) bindings[7], (android.widget.LinearLayout) bindings[8], (android.widget.TextView) bindings[9], (android.widget.TextView) bindings[10], (android.widget.TextView) bindings[11], (android.widget.TextView) bindings[12], (android.widget.TextView) bindings[13]);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A single bit is enough because nothing else can be dirty; requestRebind is called
            // after the lock is released.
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

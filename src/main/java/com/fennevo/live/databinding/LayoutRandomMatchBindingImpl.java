/*
 * Builds the concrete binding for the random-match layout. The constructor maps the inflated tree
 * into a fifteen-slot array using the static id table, hands slots 1 to 14 to the base fields, and
 * keeps slot 0 as the root FrameLayout. No variables or observed fields exist. The dirty flags
 * only mark one pending pass, which executeBindings clears without touching any view.
 */
package com.fennevo.live.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.fennevo.live.R;

/**
 * The implementation of LayoutRandomMatchBinding, as the data binding compiler writes it for a layout
 * with no variables.
 */
public class LayoutRandomMatchBindingImpl extends LayoutRandomMatchBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slots are numbered in the same alphabetical order the base constructor expects. Slot 0
        // stays for the root, so mapBindings is asked for 15 slots: 14 ids plus the root.
        sViewsWithIds.put(R.id.action_button, 1);
        sViewsWithIds.put(R.id.ad_loading_progress, 2);
        sViewsWithIds.put(R.id.background_view, 3);
        sViewsWithIds.put(R.id.close_reward_button, 4);
        sViewsWithIds.put(R.id.content_layout, 5);
        sViewsWithIds.put(R.id.left_avatar_view, 6);
        sViewsWithIds.put(R.id.matching_layout, 7);
        sViewsWithIds.put(R.id.reward_ad_layout, 8);
        sViewsWithIds.put(R.id.reward_lottie_view, 9);
        sViewsWithIds.put(R.id.right_avatar_view, 10);
        sViewsWithIds.put(R.id.ripple_view, 11);
        sViewsWithIds.put(R.id.searching_view, 12);
        sViewsWithIds.put(R.id.watch_ad_button, 13);
        sViewsWithIds.put(R.id.watch_ad_content, 14);
    }

    @NonNull
    private final android.widget.FrameLayout mboundView0;
    /**
     * All bits start set, so the binding reports pending work until its first execution.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public LayoutRandomMatchBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }

    private LayoutRandomMatchBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the view type in the layout. A mismatch throws ClassCastException
        // here, when the binding is built.
        super(bindingComponent, root, 0, (com.fennevo.live.ui.widget.ClickLimitButton) bindings[1],
                (android.widget.ProgressBar) bindings[2], (android.view.View) bindings[3], (android.widget.ImageView) bindings[4],
                (android.widget.FrameLayout) bindings[5], (android.widget.ImageView) bindings[6], (android.widget.FrameLayout) bindings[7],
                (android.widget.FrameLayout) bindings[8], (com.airbnb.lottie.LottieAnimationView) bindings[9],
                (android.widget.ImageView) bindings[10], (android.view.View) bindings[11], (android.widget.ImageView) bindings[12],
                (android.widget.TextView) bindings[13], (android.widget.LinearLayout) bindings[14]);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Removes the root's inflation tag before setRootTag ties this binding to the root for
        // later bind calls.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Marks the single pass, and requestRebind then schedules executeBindings.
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
        // No observable fields are bound, so no change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Only clears the pending mark. No view values are set.
            mDirtyFlags = 0;
        }
    }
}

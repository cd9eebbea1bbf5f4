/*
 * Builds LayoutCardMatchBinding from an inflated tree by mapping the root FrameLayout and eighteen
 * id-carrying views into one array. The public constructor sizes that array at nineteen. The
 * private one casts slots 1 to 18 into the superclass fields and keeps slot 0 as the root. The
 * only state is the dirty flag: invalidateAll sets it and schedules a rebind, hasPendingBindings
 * reports it, and executeBindings clears it without changing any view.
 */
package com.fennevo.live.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.fennevo.live.R;

/**
 * The implementation of LayoutCardMatchBinding, as the data binding compiler writes it for a layout with no
 * variables.
 */
public class LayoutCardMatchBindingImpl extends LayoutCardMatchBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Ids are given slots 1 to 18 in the order the superclass constructor takes its view
        // parameters; slot 0 is the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_card_bg, 1);
        sViewsWithIds.put(R.id.fl_card_rocket, 2);
        sViewsWithIds.put(R.id.iv_card_heart, 3);
        sViewsWithIds.put(R.id.iv_card_rocket, 4);
        sViewsWithIds.put(R.id.tv_card_call, 5);
        sViewsWithIds.put(R.id.iv_card_hang_up, 6);
        sViewsWithIds.put(R.id.iv_card_other_avatar, 7);
        sViewsWithIds.put(R.id.iv_card_my_avatar, 8);
        sViewsWithIds.put(R.id.iv_card_icon, 9);
        sViewsWithIds.put(R.id.fl_card_content, 10);
        sViewsWithIds.put(R.id.fl_card_say_hello, 11);
        sViewsWithIds.put(R.id.fl_card_actions, 12);
        // Slot 13 is cast to unnamed.StarFallView in the private constructor, so the view with
        // this id must be of that type.
        sViewsWithIds.put(R.id.star_card, 13);
        sViewsWithIds.put(R.id.tv_card_return, 14);
        sViewsWithIds.put(R.id.tv_card_calling, 15);
        sViewsWithIds.put(R.id.tv_card_title, 16);
        sViewsWithIds.put(R.id.tv_card_say_hello, 17);
        sViewsWithIds.put(R.id.tv_card_video_call, 18);
    }

    @NonNull
    private final android.widget.FrameLayout mboundView0;
    /**
     * All bits set until the constructor's invalidateAll narrows it to 0x1.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public LayoutCardMatchBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Nineteen slots: eighteen ids, the highest being 18, plus the root at 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }

    private LayoutCardMatchBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match both the view's real class and the superclass parameter at the same
        // position; for example slot 13 goes to unnamed.StarFallView and slot 14 to TextView.
        super(bindingComponent, root, 0, (android.widget.ImageView) bindings[1], (android.widget.FrameLayout) bindings[2], (android.widget.ImageView) bindings[3], (android.widget.ImageView) bindings[4], (android.widget.TextView) bindings[5], (android.widget.ImageView) bindings[6], (android.widget.ImageView) bindings[7], (android.widget.ImageView) bindings[8], (android.widget.ImageView) bindings[9], (android.widget.FrameLayout) bindings[10], (android.widget.FrameLayout) bindings[11], (android.widget.FrameLayout) bindings[12], (unnamed.StarFallView) bindings[13], (android.widget.TextView) bindings[14], (android.widget.TextView) bindings[15], (android.widget.TextView) bindings[16], (android.widget.TextView) bindings[17], (android.widget.TextView) bindings[18]);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the tag mapBindings used to identify the root.
        this.mboundView0.setTag(null);
        // Records this binding on the root view so a later bind on that view finds it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // Lets ViewDataBinding schedule executeBindings, which resets the flag set above.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True between an invalidateAll and the next executeBindings.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The layout has no variables; false is returned for every id.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Marks the binding clean; no view is updated.
            mDirtyFlags = 0;
        }
    }
}

/*
 * Fills the fields of FragmentLivingPartyBinding from an inflated tree and runs the dirty-flag
 * cycle ViewDataBinding expects, although this layout binds no expressions. The public constructor
 * asks mapBindings for nine slots. Slot 0 is the root FrameLayout and slots 1 to 8 come from the
 * id table, and the private constructor casts each slot to its view type. Construction ends with
 * invalidateAll, which marks the binding dirty and schedules a rebind; executeBindings then only
 * clears the flag.
 */
package com.fennevo.live.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.fennevo.live.R;

/**
 * The implementation of FragmentLivingPartyBinding, as the data binding compiler writes it for a layout with no
 * variables.
 */
public class FragmentLivingPartyBindingImpl extends FragmentLivingPartyBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Maps each view id to its slot in the bindings array; slot 0 is kept for the root, which
        // needs no id here.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_party_bottom, 1);
        sViewsWithIds.put(R.id.iv_party_gift, 2);
        sViewsWithIds.put(R.id.iv_party_entry, 3);
        sViewsWithIds.put(R.id.friend_guide_container, 4);
        sViewsWithIds.put(R.id.super_to_friend_view, 5);
        sViewsWithIds.put(R.id.iv_gift_effect, 6);
        sViewsWithIds.put(R.id.alpha_mp4_view, 7);
        sViewsWithIds.put(R.id.iv_party_hang_up, 8);
    }

    @NonNull
    private final android.widget.FrameLayout mboundView0;
    /**
     * Starts with every bit set; the constructor's invalidateAll narrows it to bit 0, the only
     * flag this class uses.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentLivingPartyBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 9 is the highest slot in sViewsWithIds plus one; a smaller count leaves no
        // room for slot 8.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private FragmentLivingPartyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (androidx.constraintlayout.widget.ConstraintLayout) bindings[1], (android.widget.ImageView) bindings[2], (android.widget.ImageView) bindings[3],
                (android.widget.FrameLayout) bindings[4], (com.fennevo.live.module.im.widget.livevideo.LiveVideoList) bindings[5],
                (android.widget.ImageView) bindings[6], (com.fennevo.live.ui.widget.alphaplayer.AlphaMp4View) bindings[7],
                (android.widget.ImageView) bindings[8]);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the tag that mapBindings used to recognise the root view.
        this.mboundView0.setTag(null);
        // Records this binding on the root, so later bind or getBinding calls on that view return
        // this same object.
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
            // True from construction or invalidateAll until executeBindings sets the flags back to
            // 0.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variable id is accepted, so every call returns false and stores nothing.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Nothing is bound, so the only work is to mark the binding up to date, which makes
            // hasPendingBindings return false.
            mDirtyFlags = 0;
        }
    }
}

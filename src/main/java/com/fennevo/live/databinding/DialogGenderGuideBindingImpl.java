/*
 * Builds the concrete binding for dialog_gender_guide, which contains two included card layouts.
 * mapBindings fills a 9-slot array in which slots 3 and 4 hold nested card bindings, slots 1, 2
 * and 5 to 8 hold views found by id, and slot 0 holds the LinearLayout root. This binding has no
 * variables of its own, so each lifecycle method does its own one-bit work and then repeats the
 * call on both cards: invalidateAll, hasPendingBindings and executeBindings all forward to
 * includeMale and includeFemale. That way one rebind of the dialog also brings both cards up to
 * date.
 */
package com.fennevo.live.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.fennevo.live.R;

/**
 * The implementation of DialogGenderGuideBinding, as the data binding compiler writes it for a layout with no
 * variables and included layouts.
 */
public class DialogGenderGuideBindingImpl extends DialogGenderGuideBinding {
    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // 9 must match the slot count given to mapBindings.
        sIncludes = new IncludedLayouts(9);
        // The includes are children of slot 0, the root; both use the same card layout, and the
        // slot list {4, 3} places the first card at slot 4 and the second at slot 3.
        sIncludes.setIncludes(0,
                new String[]{"layout_gender_guide_card", "layout_gender_guide_card"},
                new int[]{4, 3},
                new int[]{R.layout.layout_gender_guide_card, R.layout.layout_gender_guide_card});
        // Ids map to the slots the includes leave free: 1, 2 and 5 to 8.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btn_confirm, 1);
        sViewsWithIds.put(R.id.error_view, 2);
        // Slots 3 and 4 are skipped here because the included cards occupy them.
        sViewsWithIds.put(R.id.iv_close, 5);
        sViewsWithIds.put(R.id.loading_view, 6);
        sViewsWithIds.put(R.id.tv_cost_label, 7);
        sViewsWithIds.put(R.id.tv_gold, 8);
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Begins with every bit set; the constructor's invalidateAll sets it to bit 0.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public DialogGenderGuideBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 slots: the root, two includes and six views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private DialogGenderGuideBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 2 as the local field count; bindings[3] becomes includeFemale and bindings[4]
        // becomes includeMale.
        super(bindingComponent, root, 2, (android.widget.TextView) bindings[1], (android.widget.TextView) bindings[2], (com.fennevo.live.databinding.LayoutGenderGuideCardBinding) bindings[3], (com.fennevo.live.databinding.LayoutGenderGuideCardBinding) bindings[4], (android.widget.ImageView) bindings[5], (android.widget.ProgressBar) bindings[6], (android.widget.TextView) bindings[7], (android.widget.TextView) bindings[8]);
        // Registers each card binding as contained by this one, so the cards' rebinds are driven
        // through this binding.
        setContainedBinding(this.includeMale);
        setContainedBinding(this.includeFemale);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's plain tag after mapping; setRootTag then records this binding on the
        // root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs only after the cards are registered, because invalidateAll dereferences both of
        // them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // One bit covers this binding; the cards keep their own flags.
            mDirtyFlags = 0x1L;
        }
        // Invalidating the cards too means a full refresh reaches their views.
        includeMale.invalidateAll();
        includeFemale.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Own flags are checked under the lock; each card locks its own state during its own
            // check.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Even when this binding is clean, a card with pending work makes the answer true.
        if (includeMale.hasPendingBindings()) {
            return true;
        }
        if (includeFemale.hasPendingBindings()) {
            return true;
        }
        // False only when this binding and both cards are clean.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables here, so every id is refused, and nothing is forwarded to the cards.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields, so this never requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Cleared before the cards run, so a rebind requested during their work sets the flag
            // again instead of being lost.
            mDirtyFlags = 0;
        }
        // Runs each card's pending bindings as part of this rebind, male card first.
        executeBindingsOn(includeMale);
        executeBindingsOn(includeFemale);
    }
}

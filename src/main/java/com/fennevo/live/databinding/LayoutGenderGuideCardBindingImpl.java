/*
 * Creates LayoutGenderGuideCardBinding for an inflated tree, using the root LinearLayout itself as
 * the cardLayout field rather than a separate private root field. mapBindings fills five slots:
 * the root at 0 and four ids at 1 to 4. The constructor passes them straight to the superclass and
 * then calls invalidateAll. The only state is the dirty flag, which invalidateAll sets and
 * executeBindings clears.
 */
package com.fennevo.live.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.fennevo.live.R;

/**
 * The implementation of LayoutGenderGuideCardBinding, as the data binding compiler writes it for a layout with no
 * variables.
 */
public class LayoutGenderGuideCardBindingImpl extends LayoutGenderGuideCardBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slots start at 1 because slot 0 is the root, which is found without an id.
        sViewsWithIds.put(R.id.iv_gender, 1);
        sViewsWithIds.put(R.id.lottie_view, 2);
        sViewsWithIds.put(R.id.tv_price, 3);
        sViewsWithIds.put(R.id.tv_title, 4);
    }

    /**
     * Starts with every bit set; the constructor's invalidateAll narrows it to 0x1.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public LayoutGenderGuideCardBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: four ids, the highest being 4, plus the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private LayoutGenderGuideCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0, the root, becomes cardLayout, so the root of the layout must be a LinearLayout
        // for this cast to work.
        super(bindingComponent, root, 0, (android.widget.LinearLayout) bindings[0], (android.widget.ImageView) bindings[1], (com.airbnb.lottie.LottieAnimationView) bindings[2], (android.widget.TextView) bindings[3], (android.widget.TextView) bindings[4]);
        // Clears the tag that mapBindings read from the root, which here is the cardLayout view.
        this.cardLayout.setTag(null);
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
            // Any set bit means a rebind is still due.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The layout has no variables, so every id is refused.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Only resets the flag to 0; no view is updated.
            mDirtyFlags = 0;
        }
    }
}

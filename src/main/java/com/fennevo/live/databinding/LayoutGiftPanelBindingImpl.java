/*
 * Connects the inflated gift panel layout to its binding object. The constructor walks the view
 * tree once, collects the root and five id'd views into an array, hands the five to the superclass
 * and tags the root. Because the layout declares no variables, the rebind cycle tracks only one
 * dirty bit: invalidateAll sets it and schedules a rebind, hasPendingBindings reports it, and
 * executeBindings clears it without touching any view.
 */
package com.fennevo.live.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.fennevo.live.R;

/**
 * The implementation of LayoutGiftPanelBinding, as the data binding compiler writes it for a layout with no
 * variables.
 */
public class LayoutGiftPanelBindingImpl extends LayoutGiftPanelBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Maps each view id to its slot in the bindings array. The constructor reads slot 0 as the
        // root, so the ids take slots 1 to 5.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btn_back, 1);
        sViewsWithIds.put(R.id.gift_balance, 2);
        sViewsWithIds.put(R.id.giftPageSwitcher, 3);
        sViewsWithIds.put(R.id.giftShopBtn, 4);
        sViewsWithIds.put(R.id.tv_panel_text, 5);
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;
    private long mDirtyFlags = 0xffffffffffffffffL;

    public LayoutGiftPanelBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 6 is the array size: the root plus the five mapped ids. Adding an id to the
        // map means raising this count to match.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private LayoutGiftPanelBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the view class the layout uses for that slot. For example, if
        // bindings[1] were not a TextView, construction would throw ClassCastException here.
        super(bindingComponent, root, 0, (android.widget.TextView) bindings[1], (android.widget.TextView) bindings[2], (android.widget.ViewSwitcher) bindings[3], (android.widget.ImageView) bindings[4], (android.widget.TextView) bindings[5]);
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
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

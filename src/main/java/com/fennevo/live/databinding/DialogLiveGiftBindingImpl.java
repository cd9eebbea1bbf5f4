/*
 * Builds the concrete binding for dialog_live_gift, which is a FrameLayout root holding one
 * included gift panel. mapBindings fills a 2-slot array: slot 0 is the root and slot 1 is the
 * panel's binding. With no variables of its own, this binding forwards its lifecycle to the panel:
 * invalidateAll invalidates it, hasPendingBindings reports it, and executeBindings runs it.
 */
package com.fennevo.live.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.fennevo.live.R;

/**
 * The implementation of DialogLiveGiftBinding, as the data binding compiler writes it for a layout with no
 * variables and an included layout.
 */
public class DialogLiveGiftBindingImpl extends DialogLiveGiftBinding {
    @Nullable
    private static final IncludedLayouts sIncludes;
    /**
     * No views are looked up by id; the panel is reached only through the include table.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    static {
        // 2 slots: the root and the included panel.
        sIncludes = new IncludedLayouts(2);
        // The panel is a child of slot 0 and is placed at slot 1.
        sIncludes.setIncludes(0,
                new String[]{"layout_gift_panel"},
                new int[]{1},
                new int[]{R.layout.layout_gift_panel});
    }

    @NonNull
    private final android.widget.FrameLayout mboundView0;
    private long mDirtyFlags = 0xffffffffffffffffL;

    public DialogLiveGiftBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The slot count matches the IncludedLayouts size above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private DialogLiveGiftBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 1 as the local field count; bindings[1] is the panel binding that mapBindings
        // created.
        super(bindingComponent, root, 1, (com.fennevo.live.databinding.LayoutGiftPanelBinding) bindings[1]);
        // Registers the panel binding as contained by this one, so its rebinds are driven from
        // here.
        setContainedBinding(this.layoutGiftPanel);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Must follow the assignment of layoutGiftPanel, because invalidateAll calls into it.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // Invalidates the panel too, so a full refresh reaches its views.
        layoutGiftPanel.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // This binding's own flag is checked first, under its lock.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // When this binding is clean, the answer depends only on the panel.
        return layoutGiftPanel.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables here, so every id is refused and nothing is passed to the panel.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing observed, so this never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Cleared before the panel runs, so a rebind requested meanwhile sets the flag again
            // instead of being lost.
            mDirtyFlags = 0;
        }
        // Runs the panel's pending bindings as part of this binding's rebind.
        executeBindingsOn(layoutGiftPanel);
    }
}

/*
 * Maps the views of a FrameLayout-rooted layout into the five fields of
 * FragmentDreamVideoListBinding and runs an empty binding cycle for them. The public constructor
 * has mapBindings collect the root and five id-tagged views into a six-slot array. The private
 * constructor casts each slot to its field type, records this binding on the root and marks it
 * dirty. The layout has no variables or observed fields, so mDirtyFlags only moves between 0x1
 * after invalidateAll and 0 after executeBindings.
 */
package com.fennevo.live.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.fennevo.live.R;

/**
 * The implementation of FragmentDreamVideoListBinding, as the data binding compiler writes it for a layout with no
 * variables.
 */
public class FragmentDreamVideoListBindingImpl extends FragmentDreamVideoListBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The number given to each id is its slot in the array mapBindings returns; slot 0 belongs
        // to the root, so the five ids take 1 to 5.
        sViewsWithIds.put(R.id.empty_view, 1);
        sViewsWithIds.put(R.id.loading_view, 2);
        sViewsWithIds.put(R.id.refresh_layout, 3);
        sViewsWithIds.put(R.id.retry_view, 4);
        sViewsWithIds.put(R.id.view_pager, 5);
    }

    @NonNull
    private final android.widget.FrameLayout mboundView0;
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentDreamVideoListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 6 must be one more than the highest slot used, here 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private FragmentDreamVideoListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (android.widget.LinearLayout) bindings[1], (android.widget.ProgressBar) bindings[2], (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[3], (android.widget.TextView) bindings[4], (androidx.viewpager2.widget.ViewPager2) bindings[5]);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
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

/*
 * Binds layout fragment_home, whose view tree includes layout_home_match_entrance, so besides
 * filling the six view fields of FragmentHomeBinding it drives the included binding as a child.
 * mapBindings fills an eight-slot array: the root at 0, the included binding at 1 as set up in
 * sIncludes, and the id-tagged views at 2 to 7. After setContainedBinding links the child,
 * invalidateAll, hasPendingBindings, setLifecycleOwner and executeBindings each act on the child
 * too. mDirtyFlags uses 0x2 for a full invalidation and 0x1 for a change reported by the child.
 */
package com.fennevo.live.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;

import com.fennevo.live.R;

/**
 * The implementation of FragmentHomeBinding, as the data binding compiler writes it for a layout with no
 * variables and one included layout (layout_match_entrance).
 */
public class FragmentHomeBindingImpl extends FragmentHomeBinding {
    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = new IncludedLayouts(2);
        // Index 0 is the view that contains the include, here the root; the included binding goes
        // to slot 1 of the mapped array.
        sIncludes.setIncludes(0,
                new String[]{"layout_home_match_entrance"},
                new int[]{1},
                new int[]{R.layout.layout_home_match_entrance});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.fl_home_heart_match, 2);
        sViewsWithIds.put(R.id.fl_home_random_match, 3);
        sViewsWithIds.put(R.id.home_banner, 4);
        sViewsWithIds.put(R.id.tv_home_heart_match, 5);
        sViewsWithIds.put(R.id.tv_home_match_state, 6);
        sViewsWithIds.put(R.id.tv_home_start_match, 7);
    }

    @NonNull
    private final android.widget.FrameLayout mboundView0;
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentHomeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private FragmentHomeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1, (android.widget.FrameLayout) bindings[2], (android.widget.FrameLayout) bindings[3], (com.youth.banner.Banner) bindings[4], (com.fennevo.live.databinding.LayoutHomeMatchEntranceBinding) bindings[1], (android.widget.TextView) bindings[5], (android.widget.TextView) bindings[6], (android.widget.TextView) bindings[7]);
        // Must come after super, which assigns layoutMatchEntrance; it links the child to this
        // binding as its container.
        setContainedBinding(this.layoutMatchEntrance);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        layoutMatchEntrance.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // The child is asked only after this binding's lock is released, so the two locks are
            // never held at once on this path.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return layoutMatchEntrance.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarding lets the included layout use the same lifecycle owner as this binding.
        layoutMatchEntrance.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeLayoutMatchEntrance((com.fennevo.live.databinding.LayoutHomeMatchEntranceBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeLayoutMatchEntrance(com.fennevo.live.databinding.LayoutHomeMatchEntranceBinding layoutMatchEntrance, int fieldId) {
        // Only fieldId 0 counts; any other field of the child returns false and leaves the flags
        // unchanged. For example, after invalidateAll the flags are 0x2, a change here makes them
        // 0x3, and executeBindings resets them to 0.
        if (fieldId == 0) { // BR._all
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        executeBindingsOn(layoutMatchEntrance);
    }
}

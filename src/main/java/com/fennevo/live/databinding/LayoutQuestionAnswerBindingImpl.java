/*
 * Builds the concrete binding for the question-and-answer layout. The constructor walks the
 * inflated tree once through mapBindings into a six-slot array, guided by the static id table. It
 * hands slots 1 to 5 to the base class's view fields and keeps slot 0 as the root LinearLayout.
 * The layout declares no variables and observes no fields. Its dirty flags therefore only record
 * that one binding pass is pending, and executeBindings just clears them.
 */
package com.fennevo.live.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.fennevo.live.R;

/**
 * The implementation of LayoutQuestionAnswerBinding, as the data binding compiler writes it for a layout with no
 * variables.
 */
public class LayoutQuestionAnswerBindingImpl extends LayoutQuestionAnswerBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Each id maps to the slot its view takes in the bindings array. Slot 0 is the root, which
        // has no entry here, so the array size passed to mapBindings is 6: five ids plus the root.
        sViewsWithIds.put(R.id.ll_question_answers, 1);
        sViewsWithIds.put(R.id.sv_question_answers, 2);
        sViewsWithIds.put(R.id.tv_question_content, 3);
        sViewsWithIds.put(R.id.tv_question_translate, 4);
        sViewsWithIds.put(R.id.pb_question_translating, 5);
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Starts with every bit set, so hasPendingBindings reports true until the first
     * executeBindings runs.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public LayoutQuestionAnswerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private LayoutQuestionAnswerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (android.widget.LinearLayout) bindings[1], (unnamed.MaxHeightScrollView) bindings[2], (android.widget.TextView) bindings[3], (android.widget.TextView) bindings[4], (android.widget.ProgressBar) bindings[5]);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag the inflated root carries. setRootTag then records this binding on the
        // root, so a later bind on the same view can find it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // One bit is enough to mark the single pass, since no variable needs its own bit.
            // requestRebind then schedules executeBindings.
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
        // Every variable id is rejected, because the layout declares none.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Nothing is bound, so executing only marks the pending pass as done.
            mDirtyFlags = 0;
        }
    }
}

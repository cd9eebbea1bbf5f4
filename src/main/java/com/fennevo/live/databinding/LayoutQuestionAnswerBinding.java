/*
 * Gives typed access to the views of the question-and-answer layout, either by inflating that
 * layout or by wrapping a view tree that is already inflated. The short inflate and bind forms
 * pass the default binding component to the forms that take a component. Those forms hand the
 * layout resource to ViewDataBinding, which builds the concrete subclass. The subclass fills the
 * five final view fields once, through the protected constructor.
 */
package com.fennevo.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fennevo.live.R;

/**
 * Binding of layout layout_question_answer, as the data binding compiler writes it.
 */
public abstract class LayoutQuestionAnswerBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.LinearLayout answerContainer;
    @NonNull
    public final unnamed.MaxHeightScrollView maxHeightContainer;
    @NonNull
    public final android.widget.TextView questionContent;
    @NonNull
    public final android.widget.TextView translateButton;
    @NonNull
    public final android.widget.ProgressBar translatingView;

    /**
     * The concrete subclass passes 0 as _localFieldCount because the layout observes no fields.
     * The views arrive already looked up and cast, so the constructor only stores them.
     */
    protected LayoutQuestionAnswerBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.LinearLayout answerContainer, unnamed.MaxHeightScrollView maxHeightContainer, android.widget.TextView questionContent, android.widget.TextView translateButton, android.widget.ProgressBar translatingView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.answerContainer = answerContainer;
        this.maxHeightContainer = maxHeightContainer;
        this.questionContent = questionContent;
        this.translateButton = translateButton;
        this.translatingView = translatingView;
    }

    @NonNull
    public static LayoutQuestionAnswerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the component registered with DataBindingUtil. Callers that never set one get the
        // library's default.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static LayoutQuestionAnswerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot false, root is used only for layout parameters and the new tree is not
        // added to it.
        return ViewDataBinding.<LayoutQuestionAnswerBinding>inflateInternal(inflater, R.layout.layout_question_answer, root, attachToRoot, component);
    }

    public static LayoutQuestionAnswerBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LayoutQuestionAnswerBinding bind(@NonNull View view, @Nullable Object component) {
        // The general binding found for this view and layout id comes back as ViewDataBinding and
        // is cast to this type.
        return (LayoutQuestionAnswerBinding) bind(component, view, R.layout.layout_question_answer);
    }
}

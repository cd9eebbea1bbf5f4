/*
 * Only fixes the type parameters and forwards the page node to the base's constructor; all binding
 * and view-model work happens in BaseMvvmDialogFragment.
 */
package com.fennevo.live.module.common.mvvm.dialog;

import androidx.databinding.ViewDataBinding;

import com.common.architecture.base.mvvm.BaseMvvmDialogFragment;
import com.fennevo.live.module.common.mvvm.CommonViewModel;

/** The app's MVVM dialogs: BaseMvvmDialogFragment over the app's CommonViewModel. */
public abstract class CommonMvvmDialogFragment<B extends ViewDataBinding, VM extends CommonViewModel<?>> extends BaseMvvmDialogFragment<B, VM> {

    public CommonMvvmDialogFragment(String pageNode) {
        super(pageNode);
    }
}

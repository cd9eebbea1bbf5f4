/*
 * Shows the under-18 notice. Its only control, OK, closes the dialog.
 */
package com.fennevo.live.module.common.dialog;

import android.app.AlertDialog;
import android.view.View;

import com.common.architecture.base.BaseDialogFragment;
import com.fennevo.live.R;

/**
 * Tells a user under 18 that the app is not for them; OK closes it.
 */
public class ForbiddenDialog extends BaseDialogFragment {

    public ForbiddenDialog(String tag) {
        super(tag);
    }

    @Override
    public int initContentView() {
        return R.layout.dialog_forbidden;
    }

    @Override
    public String getClassName() {
        return tag;
    }

    @Override
    public AlertDialog.Builder getDialogBuilder() {
        return null;
    }

    @Override
    public void initView(View view) {
        view.findViewById(R.id.tv_forbidden_ok).setOnClickListener(v -> dismissAllowingStateLoss());
    }

    @Override
    public void setDialogSize() {
        // Overrides the size step so that only a window animation is applied. Nothing happens when
        // animStyle is 0 or no window exists yet.
        if (animStyle != 0 && getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setWindowAnimations(animStyle);
        }
    }
}

/*
 * Explains what makes a good avatar before the user picks one. The host sets a confirm listener
 * and an optional dismiss listener. The upload button fires confirm and then closes the dialog, so
 * the dismiss listener runs after confirm. Any other way of closing runs only the dismiss
 * listener.
 */
package com.fennevo.live.module.common.dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import androidx.annotation.NonNull;

import com.common.architecture.base.BaseDialogFragment;
import com.fennevo.live.R;

/**
 * What makes a good avatar, shown before the first pick; its button goes on to the pick.
 */
public class AvatarTipsDialog extends BaseDialogFragment {

    public interface AvatarTipsListener {
        void onConfirm();
    }

    private AvatarTipsListener avatarTipsListener;
    private DialogInterface.OnDismissListener onDismissListener;

    public AvatarTipsDialog(String tag) {
        super(tag);
    }

    public void setAvatarTipsListener(AvatarTipsListener listener) {
        this.avatarTipsListener = listener;
    }

    public void setOnDisMissListener(DialogInterface.OnDismissListener listener) {
        this.onDismissListener = listener;
    }

    @Override
    public int initContentView() {
        return R.layout.dialog_avatar_tips;
    }

    @Override
    public String getClassName() {
        // Returns whatever tag the caller passed to the constructor.
        return tag;
    }

    @Override
    public AlertDialog.Builder getDialogBuilder() {
        return null;
    }

    @Override
    public void initView(View view) {
        // Confirm runs before the dialog closes, and the dialog closes even when no listener is
        // set.
        view.findViewById(R.id.tv_avatar_tips_upload).setOnClickListener(v -> {
            if (avatarTipsListener != null) {
                avatarTipsListener.onConfirm();
            }
            dismissAllowingStateLoss();
        });
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Runs on every dismissal, including the one the upload button causes.
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }
}

/*
 * Shows a friend request received during a call: the asker's name in the title and an accept
 * button. Accepting calls the confirm listener held by BaseDialogFragment and then closes the
 * dialog. The dismiss listener set here is called from onDismiss, so it hears every close, the one
 * after accept included.
 */
package com.fennevo.live.module.match.videocall;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.common.architecture.base.BaseDialogFragment;
import com.fennevo.live.R;

/**
 * A friend request received in a call: who asks, and an accept button that tells the confirm
 * listener and closes the dialog; the dismiss listener hears of every close.
 */
public class FriendRequestDialog extends BaseDialogFragment {

    /** Told when the dialog closes. */
    public interface OnDialogDismissListener {
        void onDismiss(DialogFragment dialog);
    }

    /**
     * Read into the title when initView runs, so it has to be set before the dialog is shown.
     */
    private String userName;
    private OnDialogDismissListener dialogDismissListener;

    public FriendRequestDialog(String pageNode) {
        super(pageNode);
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setDialogDismissListener(OnDialogDismissListener listener) {
        this.dialogDismissListener = listener;
    }

    @Override
    public int initContentView() {
        return R.layout.dialog_friend_request;
    }

    @Override
    public String getClassName() {
        return FriendRequestDialog.class.getSimpleName();
    }

    @Override
    public AlertDialog.Builder getDialogBuilder() {
        return null;
    }

    @Override
    public void initView(View view) {
        ((TextView) view.findViewById(R.id.tv_friend_request_name)).setText(getString(R.string.friend_request_title, userName));
        // The confirm listener runs first, then the dialog closes; dismissAllowingStateLoss lets
        // the close go through even after the host's state was saved.
        view.findViewById(R.id.btn_friend_request_accept).setOnClickListener(v -> {
            if (dialogConfirmListener != null) {
                dialogConfirmListener.onConfirm(this);
            }
            dismissAllowingStateLoss();
        });
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs after the framework's own dismiss handling, whichever way the dialog was closed.
        if (dialogDismissListener != null) {
            dialogDismissListener.onDismiss(this);
        }
    }
}

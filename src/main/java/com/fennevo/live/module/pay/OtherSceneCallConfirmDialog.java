/*
 * Asks the user to confirm a call offered from another scene, showing the caller's nickname and
 * the price a minute. The create factories set the user and price as fields for initView to read,
 * and the longer one also sets whether the dialog can be cancelled. Confirm calls
 * BaseDialogFragment's confirm listener and cancel calls the cancel listener set here; either
 * button then closes the dialog.
 */
package com.fennevo.live.module.pay;

import android.view.View;
import android.widget.TextView;

import android.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.android.im.model.IMUser;
import com.common.architecture.base.BaseDialogFragment;
import com.fennevo.live.R;
import com.fennevo.live.data.source.http.ServerProtocol;

/**
 * Asks to confirm a call that another scene (a simulated call) offers: the user and the price a
 * minute; confirm and cancel tell their listeners and close it.
 */
public class OtherSceneCallConfirmDialog extends BaseDialogFragment {

    /** Told when the user turns the offer down. */
    public interface OnDialogCancelListener {
        void onCancel(DialogFragment dialog);
    }

    private IMUser user;
    private int price;
    private OnDialogCancelListener dialogCancelListener;

    public OtherSceneCallConfirmDialog(String pageNode) {
        super(pageNode);
    }

    /**
     * Builds through the constructor and sets user and price directly as fields, so they reach
     * initView without going through arguments.
     */
    public static OtherSceneCallConfirmDialog create(String pageNode, int source, ServerProtocol.LiveVideoType liveVideoType, IMUser user, int price) {
        OtherSceneCallConfirmDialog dialog = new OtherSceneCallConfirmDialog(pageNode);
        dialog.user = user;
        dialog.price = price;
        return dialog;
    }

    /**
     * With cancelable false, a back press or an outside tap does not close it, which leaves the
     * two buttons as the way out.
     */
    public static OtherSceneCallConfirmDialog create(String pageNode, int source, ServerProtocol.LiveVideoType liveVideoType, IMUser user, boolean cancelable, int price) {
        OtherSceneCallConfirmDialog dialog = create(pageNode, source, liveVideoType, user, price);
        dialog.setCancelable(cancelable);
        return dialog;
    }

    public void setDialogCancelListener(OnDialogCancelListener listener) {
        this.dialogCancelListener = listener;
    }

    /**
     * Closes the dialog from outside, and still works after the host's state was saved.
     */
    public void dismissDialog() {
        dismissAllowingStateLoss();
    }

    @Override
    public int initContentView() {
        return R.layout.dialog_other_scene_call_confirm;
    }

    @Override
    public String getClassName() {
        return OtherSceneCallConfirmDialog.class.getSimpleName();
    }

    @Override
    public AlertDialog.Builder getDialogBuilder() {
        return null;
    }

    /**
     * Fills the title with the nickname, or with an empty name when the user or its nickname is
     * null, and the price line with price.
     */
    @Override
    public void initView(View view) {
        ((TextView) view.findViewById(R.id.tv_other_call_title)).setText(getString(R.string.other_scene_call_title,
                user != null && user.getNickname() != null ? user.getNickname() : ""));
        ((TextView) view.findViewById(R.id.tv_other_call_price)).setText(getString(R.string.call_price_title, price));
        view.findViewById(R.id.tv_other_call_confirm).setOnClickListener(v -> {
            if (dialogConfirmListener != null) {
                dialogConfirmListener.onConfirm(this);
            }
            dismissAllowingStateLoss();
        });
        view.findViewById(R.id.tv_other_call_cancel).setOnClickListener(v -> {
            // In the shown code the cancel listener is reached only from this button; closing by
            // back press or an outside tap does not call it.
            if (dialogCancelListener != null) {
                dialogCancelListener.onCancel(this);
            }
            dismissAllowingStateLoss();
        });
    }
}

/*
 * Shows the per-minute price of a video call and waits for the user to confirm it. The price is
 * stored by create and formatted into the price text when the view is built. A tap on confirm
 * calls the inherited confirm listener, if one is set, and then closes the dialog.
 */
package com.fennevo.live.module.pay;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.android.im.model.IMUser;
import com.common.architecture.base.BaseDialogFragment;
import com.fennevo.live.R;
import com.fennevo.live.data.source.http.ServerProtocol;

/**
 * Shows a video call's price a minute and asks to confirm it; confirming tells the confirm
 * listener and closes.
 */
public class VideoCallConfirmDialog extends BaseDialogFragment {

    /**
     * Only create sets this, so a dialog built with the plain constructor shows a price of 0.
     */
    private int price;

    public VideoCallConfirmDialog(String pageNode) {
        super(pageNode);
    }

    public static VideoCallConfirmDialog create(String pageNode, int source, ServerProtocol.LiveVideoType liveVideoType, IMUser user, int price) {
        VideoCallConfirmDialog dialog = new VideoCallConfirmDialog(pageNode);
        dialog.price = price;
        return dialog;
    }

    @Override
    public int initContentView() {
        return R.layout.dialog_video_call_confirm;
    }

    @Override
    public String getClassName() {
        return VideoCallConfirmDialog.class.getSimpleName();
    }

    @Override
    public AlertDialog.Builder getDialogBuilder() {
        return null;
    }

    @Override
    public void initView(View view) {
        ((TextView) view.findViewById(R.id.tv_call_price)).setText(getString(R.string.call_price_title, price));
        // The listener runs before the dialog is dismissed, so it gets the dialog while it is
        // still attached. dismissAllowingStateLoss lets the dialog close even after the host has
        // saved its state.
        view.findViewById(R.id.tv_call_confirm).setOnClickListener(v -> {
            if (dialogConfirmListener != null) {
                dialogConfirmListener.onConfirm(this);
            }
            dismissAllowingStateLoss();
        });
    }
}

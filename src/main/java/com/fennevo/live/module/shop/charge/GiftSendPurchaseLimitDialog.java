package com.fennevo.live.module.shop.charge;

import android.app.AlertDialog;
import android.view.View;

import com.common.architecture.base.BaseDialogFragment;
import com.fennevo.live.R;

/**
 * Told to a user the server does not yet let send gifts: a purchase comes first. Confirming tells
 * the confirm listener (which opens the shop) and closes.
 */
public class GiftSendPurchaseLimitDialog extends BaseDialogFragment {

    public GiftSendPurchaseLimitDialog(String pageNode) {
        super(pageNode);
    }

    public static GiftSendPurchaseLimitDialog create(String pageNode) {
        return new GiftSendPurchaseLimitDialog(pageNode);
    }

    @Override
    public int initContentView() {
        return R.layout.dialog_gift_send_limit;
    }

    @Override
    public String getClassName() {
        return GiftSendPurchaseLimitDialog.class.getSimpleName();
    }

    @Override
    public AlertDialog.Builder getDialogBuilder() {
        return null;
    }

    @Override
    public void initView(View view) {
        view.findViewById(R.id.tv_limit_confirm).setOnClickListener(v -> {
            if (dialogConfirmListener != null) {
                dialogConfirmListener.onConfirm(this);
            }
            dismissAllowingStateLoss();
        });
    }
}

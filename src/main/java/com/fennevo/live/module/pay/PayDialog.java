/*
 * Bottom sheet that lets the user choose how to pay for one shop product. create stores the
 * product and payment details in the fragment arguments, and bindData reads them back to title the
 * sheet with the product's gold and add one row per product channel. A tap on a row passes that
 * channel and the stored details to the app-wide ShopPayViewModel and closes the sheet; onStart
 * sizes the dialog.
 */
package com.fennevo.live.module.pay;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.architecture.base.BaseBottomDialogFragment;
import com.fennevo.live.R;
import com.fennevo.live.app.VideoChatApp;
import com.fennevo.live.data.ShopPayViewModel;
import com.fennevo.live.data.source.http.response.ProductChannels;
import com.fennevo.live.data.source.http.response.ShopProductInfo;
import com.fennevo.live.databinding.DialogPayBinding;

/**
 * Bottom sheet for a product sold through several channels: one row a channel; a tap pays through
 * that channel and closes the sheet.
 */
public class PayDialog extends BaseBottomDialogFragment<DialogPayBinding> {

    public PayDialog() {
        super(PayDialog.class.getSimpleName());
    }

    public static PayDialog create(ShopProductInfo info, boolean isDiscount, int pageId, int from, int position, int isHot,
                                   String source, String pageNode, boolean isVip) {
        PayDialog dialog = new PayDialog();
        // Kept in arguments so they come back when the fragment is recreated; bindData reads them
        // by these same keys.
        Bundle args = new Bundle();
        args.putSerializable("product", info);
        args.putBoolean("is_discount", isDiscount);
        args.putInt("page_id", pageId);
        args.putInt("from", from);
        args.putString("source", source);
        args.putString("page_node", pageNode);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public int getResId() {
        return R.layout.dialog_pay;
    }

    @Override
    public void bindData() {
        Bundle args = requireArguments();
        // A plain cast, so create must have stored the product under the "product" key.
        ShopProductInfo info = (ShopProductInfo) args.getSerializable("product");
        mBinding.tvPayTitle.setText(getString(R.string.pay_title, info.getGold()));
        ShopPayViewModel shopPayViewModel = VideoChatApp.get().getAppViewModelProvider().get(ShopPayViewModel.class);
        for (ProductChannels channel : info.getProductChannels()) {
            TextView row = new TextView(requireContext());
            row.setPadding(0, 24, 0, 24);
            // The Google Play channel gets its own label; any other channel shows its value in the
            // generic label.
            row.setText(channel.getChannel() == ShopPayViewModel.CHANNEL_GOOGLE_PLAY
                    ? getString(R.string.pay_channel_google) : getString(R.string.pay_channel_other, channel.getChannel()));
            row.setOnClickListener(v -> {
                // Each row's lambda holds its own channel, while the other values are read from
                // the arguments when the row is tapped.
                shopPayViewModel.pay(requireActivity(), channel, args.getBoolean("is_discount"), args.getInt("page_id"),
                        args.getInt("from"), args.getString("source"), args.getString("page_node"));
                dismissAllowingStateLoss();
            });
            mBinding.llPayChannels.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // By onStart the dialog exists, so its size can be set here.
        setDialogSize(getDialog());
    }
}

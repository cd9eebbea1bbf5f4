/*
 * Shows a VIP discount offer with its price, its price before the discount and a buy button.
 * create stores the popup response, which initView reads: it first records a pop for the popup's
 * scene and live time in the local data source, then fills in both prices. Buying hands the
 * offer's product, on the Google Play channel, to the app-wide ShopPayViewModel and closes the
 * dialog.
 */
package com.fennevo.live.module.member.discount;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.common.architecture.base.BaseDialogFragment;
import com.fennevo.live.R;
import com.fennevo.live.app.VideoChatApp;
import com.fennevo.live.data.ShopPayViewModel;
import com.fennevo.live.data.source.http.response.ProductChannels;
import com.fennevo.live.data.source.http.response.VipDiscountPopupResponse;
import com.fennevo.live.data.source.local.LocalDataSourceImpl;

/**
 * The VIP-discount popup: the offer's price and its price before the discount; buy pays for the
 * offer's product on Google Play, as the shop pays, and closes. Showing it counts a pop of its
 * scene.
 */
public class VipDiscountDialog extends BaseDialogFragment {

    /**
     * Set only through create, and initView reads it, so build the dialog with create rather than
     * the bare constructor.
     */
    private VipDiscountPopupResponse popup;

    public VipDiscountDialog(String pageNode) {
        super(pageNode);
    }

    public static VipDiscountDialog create(String pageNode, VipDiscountPopupResponse popup) {
        VipDiscountDialog dialog = new VipDiscountDialog(pageNode);
        dialog.popup = popup;
        return dialog;
    }

    @Override
    public int initContentView() {
        return R.layout.dialog_vip_discount;
    }

    @Override
    public String getClassName() {
        return VipDiscountDialog.class.getSimpleName();
    }

    @Override
    public AlertDialog.Builder getDialogBuilder() {
        return null;
    }

    @Override
    public void initView(View view) {
        // Counted each time the view is built, before any text is set.
        LocalDataSourceImpl.getInstance().recordVipDiscountPop(popup.currentScene, popup.currentLiveTime);
        ((TextView) view.findViewById(R.id.tv_vip_discount_price)).setText(getString(R.string.vip_discount_price, popup.getPrice()));
        ((TextView) view.findViewById(R.id.tv_vip_discount_original_price)).setText(
                getString(R.string.vip_discount_original_price, popup.getOriginalPrice()));
        view.findViewById(R.id.tv_vip_discount_buy).setOnClickListener(v -> {
            // The view model comes from the application's provider, so the payment it starts
            // outlives this dialog, which closes right after the call.
            VideoChatApp.get().getAppViewModelProvider().get(ShopPayViewModel.class).pay(requireActivity(),
                    new ProductChannels(ShopPayViewModel.CHANNEL_GOOGLE_PLAY, popup.getProductId()), true, 16, 0, "-1", tag);
            dismissAllowingStateLoss();
        });
    }
}

/*
 * Builds the shop from the shared ShopPayViewModel. bindData shows the stored balance and follows
 * its updates, observes the gold product list and requests it, and listens for PayResultEvent.
 * Each product becomes a row that can be tapped to buy it. bindData sets the app-wide show-shop
 * flag and registers the event listener, and onDismiss clears both, so the two must stay paired.
 */
package com.fennevo.live.module.shop;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.billingclient.api.SkuDetails;
import com.common.architecture.base.BaseBottomDialogFragment;
import com.fennevo.live.R;
import com.fennevo.live.app.VideoChatApp;
import com.fennevo.live.data.ShopPayViewModel;
import com.fennevo.live.data.source.http.response.ShopProductInfo;
import com.fennevo.live.data.source.local.LocalDataSourceImpl;
import com.fennevo.live.databinding.DialogShopBinding;
import com.fennevo.live.module.pay.PayDialog;
import com.fennevo.live.module.pay.event.PayResultEvent;
import com.fennevo.live.module.pay.event.ShopPayEvent;

import java.util.List;

import unnamed.EventBus;
import unnamed.NumberFormatUtils;

/**
 * The diamond shop as a bottom sheet: the balance and the server's diamond products at their Play
 * prices; a tap buys one (through PayDialog when it has several channels). A credited purchase
 * goes out as ShopPayEvent and closes the shop. While it is up, offers don't pop up over it.
 */
public class ShopDialog extends BaseBottomDialogFragment<DialogShopBinding> {

    /**
     * Taken from the application-scoped provider, so the product lists and payment state are
     * shared with other screens rather than owned by this dialog.
     */
    private ShopPayViewModel shopPayViewModel;

    public ShopDialog() {
        super(ShopDialog.class.getSimpleName());
    }

    /**
     * The arguments keep from, the page type and the page node across recreation, and each tap in
     * showProducts reads them back.
     */
    public static ShopDialog create(int from, int pageType, String pageNode) {
        ShopDialog dialog = new ShopDialog();
        Bundle args = new Bundle();
        args.putInt("from", from);
        args.putInt("page_type", pageType);
        args.putString("page_node", pageNode);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public int getResId() {
        return R.layout.dialog_shop;
    }

    @Override
    public void bindData() {
        VideoChatApp.get().setShowShopDialog(true);
        shopPayViewModel = VideoChatApp.get().getAppViewModelProvider().get(ShopPayViewModel.class);
        // The stored balance is shown at once, and the observer below replaces it whenever the
        // live value emits.
        mBinding.tvShopBalance.setText(getString(R.string.shop_balance, LocalDataSourceImpl.getInstance().getUserAsset()));
        LocalDataSourceImpl.getInstance().getLiveUserAsset().observe(getViewLifecycleOwner(),
                asset -> mBinding.tvShopBalance.setText(getString(R.string.shop_balance, asset)));
        shopPayViewModel.getGoldProductList().observe(getViewLifecycleOwner(), this::showProducts);
        // Each bindData asks for a fresh list. A list the shared view model already holds reaches
        // showProducts first, through the observer above.
        shopPayViewModel.requestGoldProductList();
        // Any PayResultEvent, VIP or not, is sent on as a ShopPayEvent and closes the shop.
        EventBus.getDefault().register(this, PayResultEvent.class, PayResultEvent.class, event -> {
            EventBus.getDefault().send(new ShopPayEvent(), ShopPayEvent.class);
            dismissAllowingStateLoss();
        });
    }

    private void showProducts(List<ShopProductInfo> products) {
        Bundle args = requireArguments();
        // The rows are rebuilt from scratch on every emission, so a refreshed list does not add
        // duplicate rows.
        mBinding.llShopProducts.removeAllViews();
        for (ShopProductInfo product : products) {
            // A Play-only product takes its localized price from the SKU details of its first
            // channel. Otherwise, or when no SKU details are found, the price is the currency
            // symbol followed by the server price rounded half up.
            SkuDetails sku = shopPayViewModel.isItemShowGpOnly(product)
                    ? shopPayViewModel.getItemProductSku(product.getProductChannels().get(0)) : null;
            String price = sku != null ? sku.getPrice()
                    : product.getCurrencySymbol() + NumberFormatUtils.getRoundHalfUpDoubleStr(String.valueOf(product.getPrice()));
            TextView row = new TextView(requireContext());
            row.setPadding(0, 24, 0, 24);
            // The listed amount adds the base gold and the maximum extra gold, so 100 gold with up
            // to 20 extra shows as 120.
            row.setText(getString(R.string.shop_product, product.getGold() + product.getMaxExtraGold(), price));
            row.setOnClickListener(v -> {
                // A tap does nothing when the availability check for this product fails.
                if (!shopPayViewModel.isGooglePlayAvailable(requireContext(), product)) {
                    return;
                }
                // A product with one channel is paid directly through that channel. With several
                // channels, PayDialog lets the user choose, and it is shown in the child fragment
                // manager so that it belongs to this sheet.
                if (product.getProductChannels().size() == 1) {
                    shopPayViewModel.pay(requireActivity(), product.getProductChannels().get(0), false, args.getInt("page_type"),
                            args.getInt("from"), "-1", args.getString("page_node"));
                } else {
                    PayDialog.create(product, false, args.getInt("page_type"), args.getInt("from"), 0, product.getIsHot(), "-1",
                            args.getString("page_node"), false).show(getChildFragmentManager());
                }
            });
            mBinding.llShopProducts.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The size is set in onStart because the dialog's window exists by then.
        setDialogSize(getDialog());
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // This mirrors bindData, so later payment events no longer reach a shop that has closed.
        VideoChatApp.get().setShowShopDialog(false);
        EventBus.getDefault().unregister(this);
    }
}

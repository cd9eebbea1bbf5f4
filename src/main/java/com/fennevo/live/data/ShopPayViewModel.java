package com.fennevo.live.data;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.common.architecture.http.base.BaseResponse;
import com.fennevo.live.R;
import com.fennevo.live.data.source.http.response.DiscountProductResponse;
import com.fennevo.live.data.source.http.response.GooglePayResponse;
import com.fennevo.live.data.source.http.response.PayOrderResponse;
import com.fennevo.live.data.source.http.response.ProductChannels;
import com.fennevo.live.data.source.http.response.ShopProductInfo;
import com.fennevo.live.data.source.http.response.UserInfoEntity;
import com.fennevo.live.data.source.local.LocalDataSourceImpl;
import com.fennevo.live.module.common.mvvm.CommonViewModel;
import com.fennevo.live.module.pay.event.PayResultEvent;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.BillingCallback;
import unnamed.BillingManager;
import unnamed.ErrorLogger;
import unnamed.EventBus;
import unnamed.HttpCall;
import unnamed.NumberFormatUtils;
import unnamed.ResponseCallback;
import unnamed.TickTimerManager;
import unnamed.ToastUtils;

/**
 * The app-wide shop: the limited offers on sale, Play prices of the products, and paying for a
 * product. A Play purchase counts only once the server has verified it and credited the diamonds;
 * then the new balance is stored and PayResultEvent and "token_pay_success" go out.
 */
public class ShopPayViewModel extends CommonViewModel<DataRepository> {

    /** Payment channel of Google Play. */
    public static final int CHANNEL_GOOGLE_PLAY = 0;

    private final MutableLiveData<List<ShopProductInfo>> discountProductList = new MutableLiveData<>();
    private final MutableLiveData<List<ShopProductInfo>> goldProductList = new MutableLiveData<>();
    private final BillingManager billingManager;

    public ShopPayViewModel(@NonNull Application application, DataRepository model) {
        super(application, model);
        billingManager = new BillingManager(application, new BillingCallback() {
            @Override
            public void onBillingNotReady() {
                ToastUtils.showShort(application.getString(R.string.google_play_unavailable));
            }

            @Override
            public void onBillingError(String message) {
                ToastUtils.showShort(message);
            }

            @Override
            public void onBillingCanceled() {
            }
        });
        billingManager.setBillingSuccessListener(new BillingManager.BillingListener() {
            @Override
            public void onPending(Purchase purchase) {
            }

            @Override
            public void onFinish(Purchase purchase) {
                verifyPurchase(purchase);
            }

            @Override
            public void onConsumeError(Purchase purchase, String errorMsg) {
                ErrorLogger.e("ShopPayViewModel", errorMsg);
            }
        });
    }

    public LiveData<List<ShopProductInfo>> getDiscountProductList() {
        return discountProductList;
    }

    /**
     * Loads the limited offers: keeps them for the Play price query, starts the offer countdown
     * with the time they have left, and shows them.
     */
    public void requestDiscountProductList() {
        mModel.getDiscountProducts("V1").enqueue(new ResponseCallback<BaseResponse<DiscountProductResponse>>() {
            @Override
            public void onSuccess(HttpCall<BaseResponse<DiscountProductResponse>> call, BaseResponse<DiscountProductResponse> response) {
                if (!response.isSuccess() || response.getData() == null || response.getData().getList() == null) {
                    return;
                }
                List<ShopProductInfo> list = response.getData().getList();
                LocalDataSourceImpl.getInstance().saveDiscountHttpResponse(list);
                billingManager.queryDiscountSkuDetails();
                if (response.getData().getCountDown() > 0) {
                    TickTimerManager.get().startTimer(response.getData().getCountDown());
                }
                discountProductList.setValue(list);
            }
        });
    }

    public LiveData<List<ShopProductInfo>> getGoldProductList() {
        return goldProductList;
    }

    /** Loads the shop's diamond products and has Play price them. */
    public void requestGoldProductList() {
        mModel.getGoldProducts("V1").enqueue(new ResponseCallback<BaseResponse<List<ShopProductInfo>>>() {
            @Override
            public void onSuccess(HttpCall<BaseResponse<List<ShopProductInfo>>> call, BaseResponse<List<ShopProductInfo>> response) {
                if (!response.isSuccess() || response.getData() == null) {
                    return;
                }
                LocalDataSourceImpl.getInstance().saveGoldHttpResponse(response.getData());
                billingManager.querySkuDetailsAndPurchases();
                goldProductList.setValue(response.getData());
            }
        });
    }

    /** Whether the product is sold through Google Play alone. */
    public boolean isItemShowGpOnly(ShopProductInfo info) {
        return info.getProductChannels().size() == 1 && info.getProductChannels().get(0).getChannel() == CHANNEL_GOOGLE_PLAY;
    }

    /** The product's Play details (price in the user's currency), once Play has given them. */
    public SkuDetails getItemProductSku(ProductChannels channel) {
        return billingManager.skuDetailsMap.get(channel.getPlatformProductId());
    }

    /**
     * The original price in the Play price's currency and format: "$2.99" for a product at 2.99
     * instead of 9.99 gives "$9.99".
     */
    public String getDiscountPrice(SkuDetails skuDetails, ShopProductInfo info) {
        Matcher matcher = Pattern.compile("^(\\D*)([\\d.,]+)(\\D*)$").matcher(skuDetails.getPrice());
        if (info.getPrice() <= 0 || !matcher.matches()) {
            return skuDetails.getPrice();
        }
        double price = Double.parseDouble(matcher.group(2).replace(",", ""));
        return matcher.group(1) + NumberFormatUtils.getRoundHalfUpDoubleStr(String.valueOf(price * info.getOriginalPrice() / info.getPrice()))
                + matcher.group(3);
    }

    /** A product sold through Play needs a working Play billing service; tells the user if not. */
    public boolean isGooglePlayAvailable(Context context, ShopProductInfo info) {
        for (ProductChannels channel : info.getProductChannels()) {
            if (channel.getChannel() == CHANNEL_GOOGLE_PLAY && !billingManager.isServiceConnected()) {
                ToastUtils.showShort(context.getString(R.string.google_play_unavailable));
                billingManager.connectToPlayBillingService();
                return false;
            }
        }
        return true;
    }

    /**
     * Pays for the product through one channel: Play opens its purchase sheet (after asking Play
     * for the product if its details are not in yet); any other channel opens the server's order
     * page for that channel.
     */
    public void pay(Activity activity, ProductChannels channel, boolean isDiscount, int pageId, int from, String source, String pageNode) {
        String productId = channel.getPlatformProductId();
        if (channel.getChannel() != CHANNEL_GOOGLE_PLAY) {
            mModel.createPayOrder("V1", productId, channel.getChannel()).enqueue(new ResponseCallback<BaseResponse<PayOrderResponse>>() {
                @Override
                public void onSuccess(HttpCall<BaseResponse<PayOrderResponse>> call, BaseResponse<PayOrderResponse> response) {
                    if (response.isSuccess() && response.getData() != null) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(response.getData().getPayUrl())));
                    }
                }
            });
            return;
        }
        UserInfoEntity user = LocalDataSourceImpl.getInstance().getUserInfo();
        String accountId = user == null ? "" : String.valueOf(user.getUid());
        SkuDetails skuDetails = getItemProductSku(channel);
        if (skuDetails != null) {
            billingManager.initiatePurchaseFlow(activity, skuDetails, accountId);
            return;
        }
        billingManager.singleBuy(productId.startsWith("vip") ? "subs" : "inapp", productId, skuDetailsList -> {
            if (skuDetailsList == null || skuDetailsList.isEmpty()) {
                ToastUtils.showShort(activity.getString(R.string.sku_error));
            } else {
                billingManager.initiatePurchaseFlow(activity, skuDetailsList.get(0), accountId);
            }
        });
    }

    /** Has the server check the purchase with Play and credit it. */
    private void verifyPurchase(Purchase purchase) {
        String productId = billingManager.getSku(purchase);
        mModel.verifyGooglePay("V1", productId, purchase.getPurchaseToken())
                .enqueue(new ResponseCallback<BaseResponse<GooglePayResponse>>() {
                    @Override
                    public void onSuccess(HttpCall<BaseResponse<GooglePayResponse>> call, BaseResponse<GooglePayResponse> response) {
                        if (!response.isSuccess() || response.getData() == null) {
                            ErrorLogger.e("ShopPayViewModel", "purchase not credited: " + response.getMsg());
                            return;
                        }
                        mModel.saveUserAsset(response.getData().getBalance());
                        EventBus.getDefault().send(new PayResultEvent(productId.startsWith("vip")), PayResultEvent.class);
                        EventBus.getDefault().sendNoMsg("token_pay_success");
                    }
                });
    }
}

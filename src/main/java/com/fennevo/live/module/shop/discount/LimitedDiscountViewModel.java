package com.fennevo.live.module.shop.discount;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import com.fennevo.live.R;
import com.fennevo.live.data.DataRepository;
import com.fennevo.live.data.source.http.response.ShopProductInfo;
import com.fennevo.live.module.common.mvvm.CommonViewModel;

/**
 * View model of the limited diamond offer dialogs.
 */
public class LimitedDiscountViewModel extends CommonViewModel<DataRepository> {

    public LimitedDiscountViewModel(@NonNull Application application, DataRepository model) {
        super(application, model);
    }

    /**
     * The saving against the original price, rounded: price 2.99 for 9.99 gives "70% OFF"; empty
     * without an original price above the price.
     */
    public String getDiscount(Context context, ShopProductInfo info) {
        if (info.getOriginalPrice() <= info.getPrice()) {
            return "";
        }
        int off = (int) Math.round((1 - info.getPrice() / info.getOriginalPrice()) * 100);
        return context.getString(R.string.limited_discount_off, off);
    }
}

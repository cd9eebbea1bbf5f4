package com.fennevo.live.data.source.local;

import android.content.Context;
import android.content.SharedPreferences;

import com.fennevo.live.app.VideoChatApp;
import com.fennevo.live.data.source.http.response.ShopProductInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's local data: what it keeps of the server's answers between starts, in the
 * application's preferences as JSON.
 */
public class LocalDataSourceImpl {

    private static final String GOLD_HTTP_RESPONSE = "gold_http_response";
    private static final String VIP_HTTP_RESPONSE = "vip_http_response";
    private static final String DISCOUNT_HTTP_RESPONSE = "discount_http_response";

    private static final LocalDataSourceImpl instance = new LocalDataSourceImpl();
    private final Gson gson = new Gson();

    public static LocalDataSourceImpl getInstance() {
        return instance;
    }

    private SharedPreferences preferences() {
        return VideoChatApp.get().getSharedPreferences("local_data", Context.MODE_PRIVATE);
    }

    private List<ShopProductInfo> getShopProducts(String key) {
        List<ShopProductInfo> products = gson.fromJson(preferences().getString(key, "[]"),
                new TypeToken<List<ShopProductInfo>>() {
                }.getType());
        return products == null ? new ArrayList<>() : products;
    }

    private void saveShopProducts(String key, List<ShopProductInfo> products) {
        preferences().edit().putString(key, gson.toJson(products)).apply();
    }

    /** The gold (diamond) products of the last shop answer. */
    public List<ShopProductInfo> getGoldHttpResponse() {
        return getShopProducts(GOLD_HTTP_RESPONSE);
    }

    public void saveGoldHttpResponse(List<ShopProductInfo> products) {
        saveShopProducts(GOLD_HTTP_RESPONSE, products);
    }

    /** The VIP products of the last shop answer. */
    public List<ShopProductInfo> getVipHttpResponse() {
        return getShopProducts(VIP_HTTP_RESPONSE);
    }

    public void saveVipHttpResponse(List<ShopProductInfo> products) {
        saveShopProducts(VIP_HTTP_RESPONSE, products);
    }

    /** The discount offers of the last shop answer. */
    public List<ShopProductInfo> getDiscountHttpResponse() {
        return getShopProducts(DISCOUNT_HTTP_RESPONSE);
    }

    public void saveDiscountHttpResponse(List<ShopProductInfo> products) {
        saveShopProducts(DISCOUNT_HTTP_RESPONSE, products);
    }

    private static final String SEND_GIFT_ALLOWED = "send_gift_allowed";

    /**
     * Whether the server lets this user send gifts; when it says no, a purchase comes first
     * (GiftSendPurchaseLimitDialog). Allowed until the server has said otherwise.
     */
    public boolean isSendGiftAllowed() {
        return preferences().getBoolean(SEND_GIFT_ALLOWED, true);
    }

    public void saveSendGiftAllowed(boolean allowed) {
        preferences().edit().putBoolean(SEND_GIFT_ALLOWED, allowed).apply();
    }
}

package com.fennevo.live.data.source.http.response;

import java.util.List;

/**
 * The products of the gift panel's shop page: diamonds and VIP.
 */
public class GiftShopResponse {

    private List<ShopProductInfo> list;
    /** The VIP products. */
    private List<ShopProductInfo> vipList;

    public List<ShopProductInfo> getList() {
        return list;
    }

    public List<ShopProductInfo> getVipList() {
        return vipList;
    }
}

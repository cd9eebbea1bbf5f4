package com.fennevo.live.data.source.http.response;

import java.util.List;

/**
 * The diamond products of the gift panel's shop page.
 */
public class GiftShopResponse {

    private List<ShopProductInfo> list;

    public List<ShopProductInfo> getList() {
        return list;
    }
}

package com.fennevo.live.data.source.http.response;

import java.util.List;

/**
 * The limited diamond offers on sale and how long they last.
 */
public class DiscountProductResponse {

    private List<ShopProductInfo> list;
    /** Time the offers have left, in ms. */
    private long countDown;

    public List<ShopProductInfo> getList() {
        return list;
    }

    public long getCountDown() {
        return countDown;
    }
}

package com.fennevo.live.data.source.http.response;

/**
 * The first-purchase discount on offer: the product, its price off and when it ends.
 */
public class GetFirstDiscountResponse {
    private String productId;
    private int discount;
    private long endTime;

    public String getProductId() {
        return productId;
    }

    public int getDiscount() {
        return discount;
    }

    public long getEndTime() {
        return endTime;
    }
}

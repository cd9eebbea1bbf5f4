package com.fennevo.live.data.source.http.response;

/**
 * The first-purchase discount the user claimed: the product and the diamonds it adds.
 */
public class PostFirstDiscountResponse {
    private String productId;
    private int gold;

    public String getProductId() {
        return productId;
    }

    public int getGold() {
        return gold;
    }
}

package com.fennevo.live.data.source.http.response;

/**
 * The VIP-discount offer to show: the product, its price and price before the discount; the
 * scene and live time it was fetched for are set by the app.
 */
public class VipDiscountPopupResponse {
    private String productId;
    private String price;
    private String originalPrice;
    public transient String currentScene;
    public transient int currentLiveTime;

    public String getProductId() {
        return productId;
    }

    public String getPrice() {
        return price;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }
}

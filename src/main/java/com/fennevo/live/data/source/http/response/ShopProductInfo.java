package com.fennevo.live.data.source.http.response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A product of the shop (gold, VIP or discount offer) as the server sends it, with its payment
 * channels.
 */
public class ShopProductInfo implements Serializable {

    private List<ProductChannels> productChannels = new ArrayList<>();
    private int gold;
    private double price;
    private double originalPrice;

    public List<ProductChannels> getProductChannels() {
        return productChannels;
    }

    public int getGold() {
        return gold;
    }

    public double getPrice() {
        return price;
    }

    public double getOriginalPrice() {
        return originalPrice;
    }
}

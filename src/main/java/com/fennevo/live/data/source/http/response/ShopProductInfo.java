package com.fennevo.live.data.source.http.response;

import java.util.ArrayList;
import java.util.List;

/**
 * A product of the shop (gold, VIP or discount offer) as the server sends it, with its payment
 * channels.
 */
public class ShopProductInfo {

    private List<ProductChannels> productChannels = new ArrayList<>();

    public List<ProductChannels> getProductChannels() {
        return productChannels;
    }
}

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
    private int packageId;
    /** A VIP product's length in months. */
    private int subTime;
    private double price;
    private double originalPrice;

    public List<ProductChannels> getProductChannels() {
        return productChannels;
    }

    public int getGold() {
        return gold;
    }

    public int getPackageId() {
        return packageId;
    }

    public int getSubTime() {
        return subTime;
    }

    public double getPrice() {
        return price;
    }

    public double getOriginalPrice() {
        return originalPrice;
    }

    /** Where the offer is placed: "0" to "5". */
    private String position;
    /** The largest bonus gold the product gives on top of gold. */
    private int maxExtraGold;
    private String currencySymbol;
    /** 1: marked as a hot product. */
    private int isHot;

    public String getPosition() {
        return position;
    }

    public int getMaxExtraGold() {
        return maxExtraGold;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public int getIsHot() {
        return isHot;
    }

    /** The offer's Lottie animation (URL), or its image when it has none. */
    private String animation;
    private String image;

    public String getAnimation() {
        return animation;
    }

    public String getImage() {
        return image;
    }
}

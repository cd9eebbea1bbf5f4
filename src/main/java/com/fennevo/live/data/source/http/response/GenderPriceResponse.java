package com.fennevo.live.data.source.http.response;

/**
 * What a match filtered by gender costs, in diamonds.
 */
public class GenderPriceResponse {
    private int price;

    public int getPrice() {
        return price;
    }
}

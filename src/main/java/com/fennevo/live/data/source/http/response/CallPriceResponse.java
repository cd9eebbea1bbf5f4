package com.fennevo.live.data.source.http.response;

/**
 * What a video call with a user costs a minute (diamonds) and the price's type.
 */
public class CallPriceResponse {

    private int price;
    private int type;

    public int getPrice() {
        return price;
    }

    public int getType() {
        return type;
    }
}

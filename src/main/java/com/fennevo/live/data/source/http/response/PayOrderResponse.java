package com.fennevo.live.data.source.http.response;

/**
 * An order for a product paid outside Google Play: the page where it is paid.
 */
public class PayOrderResponse {

    private String payUrl;

    public String getPayUrl() {
        return payUrl;
    }
}

package com.fennevo.live.data.source.http.response;

/**
 * The gifts on sale.
 */
public class CommodityResponse {

    /** One gift. */
    public static class Data {
    }
}

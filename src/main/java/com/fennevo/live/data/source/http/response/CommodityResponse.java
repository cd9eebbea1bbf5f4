package com.fennevo.live.data.source.http.response;

/**
 * The gifts on sale.
 */
public class CommodityResponse {
    private java.util.List<Data> result;

    public java.util.List<Data> getResult() {
        return result;
    }

    /** One gift, or one price: its type (1 the price a minute of a call) and value. */
    public static class Data {
        private int type;
        private int value;

        public int getType() {
            return type;
        }

        public int getValue() {
            return value;
        }
    }
}

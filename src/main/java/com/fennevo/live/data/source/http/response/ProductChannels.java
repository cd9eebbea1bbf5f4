package com.fennevo.live.data.source.http.response;

import java.io.Serializable;

/**
 * One way to pay for a shop product: the payment channel (0 = Google Play) and that channel's
 * product id.
 */
public class ProductChannels implements Serializable {

    private int channel;
    private String platformProductId;

    public ProductChannels() {
    }

    public ProductChannels(int channel, String platformProductId) {
        this.channel = channel;
        this.platformProductId = platformProductId;
    }

    public int getChannel() {
        return channel;
    }

    public String getPlatformProductId() {
        return platformProductId;
    }
}

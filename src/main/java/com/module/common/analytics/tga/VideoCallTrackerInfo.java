package com.module.common.analytics.tga;

import java.io.Serializable;

/**
 * What a video call's events report: where the call was started (source), its price and its price
 * type.
 */
public class VideoCallTrackerInfo implements Serializable {

    public final int source;
    public final int price;
    public final int priceType;

    public VideoCallTrackerInfo(int source, int price, int priceType) {
        this.source = source;
        this.price = price;
        this.priceType = priceType;
    }
}

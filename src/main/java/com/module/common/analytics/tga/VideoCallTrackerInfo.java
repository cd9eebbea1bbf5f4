package com.module.common.analytics.tga;

import java.io.Serializable;

/**
 * Where a video call was started from (the page's code), its price per minute, and its price type
 * (the call type: 1 video, 0 audio), carried with the call for its analytics.
 */
public class VideoCallTrackerInfo implements Serializable {
    public final int from;
    public final int price;
    public final int priceType;

    public VideoCallTrackerInfo(int from, int price, int priceType) {
        this.from = from;
        this.price = price;
        this.priceType = priceType;
    }
}

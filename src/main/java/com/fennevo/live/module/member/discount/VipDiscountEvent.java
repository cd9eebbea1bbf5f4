package com.fennevo.live.module.member.discount;

/**
 * A scene asks for the VIP-discount popup (as the scene timer does): the scene and its live time.
 */
public class VipDiscountEvent {
    public final String scene;
    public final int liveTime;

    public VipDiscountEvent(String scene, int liveTime) {
        this.scene = scene;
        this.liveTime = liveTime;
    }
}

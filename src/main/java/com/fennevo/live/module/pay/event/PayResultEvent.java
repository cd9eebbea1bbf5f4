package com.fennevo.live.module.pay.event;

/**
 * A purchase went through: VIP or diamonds.
 */
public class PayResultEvent {
    private final boolean vip;

    public PayResultEvent(boolean vip) {
        this.vip = vip;
    }

    public boolean isVip() {
        return vip;
    }
}

package com.fennevo.live.module.pay.event;

/**
 * A purchase went through and the server credited it; whether it was a VIP one.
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

package com.fennevo.live.data.source.http.response;

/**
 * The per-user switches and prices the server hands out.
 */
public class UserConfigResponse {
    /** "0" hides four of the seven VIP-benefit pages. */
    private String vipBannerDisplay;
    private int momentsSwitch;
    private int momentsPostSwitch;
    /** 1: the profile tab shows "rate us". */
    private int showRate;
    /** Diamonds that a charged chat / friend request costs. */
    private int chargeChatPrice;
    private int chargeActiveType;
    /** 1: a video call asks to confirm its price first. */
    private int videoCallConfirmPrice;
    /** "a,b": b is how many seconds the simulated call rings. */
    private String simulateCallRingTime;

    public String getVipBannerDisplay() {
        return vipBannerDisplay;
    }

    public int getMomentsSwitch() {
        return momentsSwitch;
    }

    public int getMomentsPostSwitch() {
        return momentsPostSwitch;
    }

    public int getShowRate() {
        return showRate;
    }

    public int getChargeChatPrice() {
        return chargeChatPrice;
    }

    public int getChargeActiveType() {
        return chargeActiveType;
    }

    public int getVideoCallConfirmPrice() {
        return videoCallConfirmPrice;
    }

    public String getSimulateCallRingTime() {
        return simulateCallRingTime;
    }
}

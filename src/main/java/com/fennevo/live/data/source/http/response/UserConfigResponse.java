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

    /** The logo of the gift that the in-call gift bubble guide offers. */
    private String giftBubbleLogo;

    public String getGiftBubbleLogo() {
        return giftBubbleLogo;
    }

    private boolean matchRandomShow;
    private boolean heartbeatMatchShow;
    /** 1: the home page shows the group-match entry. */
    private int multipleMatchEnable;
    private String videoMatchCount;
    private String abtestSpeedDating;
    private int homeStyle;
    /** Set: the home page shows the fairy-board entry. */
    private String fairyBoardLocation;

    public boolean isMatchRandomShow() {
        return matchRandomShow;
    }

    public boolean isHeartbeatMatchShow() {
        return heartbeatMatchShow;
    }

    public int getMultipleMatchEnable() {
        return multipleMatchEnable;
    }

    public String getVideoMatchCount() {
        return videoMatchCount;
    }

    public String getAbtestSpeedDating() {
        return abtestSpeedDating;
    }

    public int getHomeStyle() {
        return homeStyle;
    }

    public String getFairyBoardLocation() {
        return fairyBoardLocation;
    }

    public String getSimulateCallRingTime() {
        return simulateCallRingTime;
    }

    // ---- call ----
    /** Call notifications say whether a call is a video or a voice call. */
    private boolean phoneTypeDisplay;
    /** Incoming calls keep ringing while the app is in the background. */
    private boolean backgroundCallSound;

    public boolean isPhoneTypeDisplay() {
        return phoneTypeDisplay;
    }

    public boolean isBackgroundCallSound() {
        return backgroundCallSound;
    }
}

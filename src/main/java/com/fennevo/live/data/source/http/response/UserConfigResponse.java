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

    /** 1: the free-diamond popup of an award without an ad uses the new style. */
    private int freeDiamondStyle;
    /** 1: the free-diamond popup of an award with an ad uses the new style. */
    private int freeDiamondAdStyle;

    public int getFreeDiamondStyle() {
        return freeDiamondStyle;
    }

    public int getFreeDiamondAdStyle() {
        return freeDiamondAdStyle;
    }

    /** 1: the charge dialog shows its animated button. */
    private int abTestButton;

    public int getAbTestButton() {
        return abTestButton;
    }

    /** Set: the limited offer shows this video (URL) in place of its picture. */
    private String offerStyleTest;

    public String getOfferStyleTest() {
        return offerStyleTest;
    }
    // ---- feeds ----
    /** The discover page's A/B style. */
    private String abTestDiscoverPage;
    /** Sent as "audit" with DreamLover feed requests: which data set the feed shows. */
    private int discoveryDisplayData;
    /** 0: the fairy board shows avatars, else videos. */
    private int fairyBoardStyle;
    /** The fairy board's language tabs after the hot tab, as language tags. */
    private java.util.ArrayList<String> fairyBoardLanguages;

    public String getAbTestDiscoverPage() {
        return abTestDiscoverPage;
    }

    public int getDiscoveryDisplayData() {
        return discoveryDisplayData;
    }

    public int getFairyBoardStyle() {
        return fairyBoardStyle;
    }

    public java.util.ArrayList<String> getFairyBoardLanguages() {
        return fairyBoardLanguages;
    }
    // (end of feeds)

    private int translateMaxCount;

    /** Free message translations a day. */
    public int getTranslateMaxCount() {
        return translateMaxCount;
    }
}

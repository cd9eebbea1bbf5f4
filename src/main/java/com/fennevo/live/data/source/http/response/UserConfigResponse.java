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

    /** The server marks test accounts. */
    private boolean testUser;
    /** Face detection in calls, and the call types (digits: 0 random, else the price type) it runs in. */
    private boolean faceDetectEnable;
    private String faceDetectScene;
    /** "1": incoming simulated calls may ring while in a call screen. */
    private String callNotification;
    /** Offer a recharge during a call once the balance is at or below determineNumberCoinsDuring. */
    private boolean rechargeSwitchDuringCall;
    private int determineNumberCoinsDuring;
    /** "1": the in-call extra button shows. */
    private String whetherTheButtonDisplayed;
    /** Seconds a random-match call lasts with a friend / with anyone else before it hangs up. */
    private String matchFriendTime;
    private String matchNoFriendTime;
    /** Seconds the gift guide stays. */
    private int giftGuideTime;
    /** A super call turns into a friend call by itself (else the user asks). */
    private boolean superToFriendAuto;
    /** Seconds into a call before the purchase guide. */
    private int videoCallPurchaseGuideTime;
    /** The peer's video is blurred until it is clear. */
    private boolean blurEffect;
    /** When the in-call add-friend guide shows and what it says. */
    private FriendGuide liveFriendGuide;
    /** The gift guide of an in-call gift message, by the message's id. */
    private java.util.Map<String, LanguageResponse> giftGuideLanguages;

    public java.util.Map<String, LanguageResponse> getGiftGuideLanguages() {
        return giftGuideLanguages;
    }

    public boolean isTestUser() {
        return testUser;
    }

    public boolean isFaceDetectEnable() {
        return faceDetectEnable;
    }

    public String getFaceDetectScene() {
        return faceDetectScene;
    }

    public String getCallNotification() {
        return callNotification;
    }

    public boolean getRechargeSwitchDuringCall() {
        return rechargeSwitchDuringCall;
    }

    public int getDetermineNumberCoinsDuring() {
        return determineNumberCoinsDuring;
    }

    public String getWhetherTheButtonDisplayed() {
        return whetherTheButtonDisplayed;
    }

    public String getMatchFriendTime() {
        return matchFriendTime;
    }

    public String getMatchNoFriendTime() {
        return matchNoFriendTime;
    }

    public int getGiftGuideTime() {
        return giftGuideTime;
    }

    public boolean isSuperToFriendAuto() {
        return superToFriendAuto;
    }

    public int getVideoCallPurchaseGuideTime() {
        return videoCallPurchaseGuideTime;
    }

    public boolean isBlurEffect() {
        return blurEffect;
    }

    public FriendGuide getLiveFriendGuide() {
        return liveFriendGuide;
    }

    /** The in-call add-friend guide: seconds into the call (0: never) and its text (a default if none). */
    public static class FriendGuide {
        private int duration;
        private String message;

        public int getDuration() {
            return duration;
        }

        public String getGuideMessage(android.content.Context context) {
            return message == null || message.isEmpty() ? context.getString(com.fennevo.live.R.string.live_friend_guide_default) : message;
        }
    }

    /** 1: ads are on (the splash ad among them). */
    private int advertisingSwitch;
    /** 1: the splash ad can be skipped and shows no countdown. */
    private int openScreenDisplayStyle;
    /** Seconds the splash ad shows; 0 means 3. */
    private int countdownTime;
    /** Whether functionPriorityDisplay orders the home pages. */
    private boolean functionPriorityEnable;
    /** Home page codes in order, comma-separated (1 match, 2 hot, 3 card, 4 fairy board, 5 game). */
    private String functionPriorityDisplay;
    /** "1": the discover pages are on. */
    private String discoverSwitch;
    /** The discover pages that are on: "hot", "card", comma-separated. */
    private String discoverPages;
    /** Scenes that may show the gender popup, comma-separated; "1" is the start. */
    private String triggerGenderSceneSelection;
    /** Minutes between two gender popups. */
    private long genderGuideReminderInterval;
    /** Gender popups a day; 0 or less: no limit. */
    private int genderSelectionDailyReminderTimes;
    /** The gender popup's style: 1 or 2; others show the plain guide. */
    private int genderGuidePopupStyle;
    /** The novice-guide groups that are on, comma-separated. */
    private String guideGroups;

    public int getAdvertisingSwitch() {
        return advertisingSwitch;
    }

    public int getOpenScreenDisplayStyle() {
        return openScreenDisplayStyle;
    }

    public int getCountdownTime() {
        return countdownTime;
    }

    public boolean isFunctionPriorityEnable() {
        return functionPriorityEnable;
    }

    public String getFunctionPriorityDisplay() {
        return functionPriorityDisplay;
    }

    public String getDiscoverSwitch() {
        return discoverSwitch;
    }

    public String getDiscoverPages() {
        return discoverPages;
    }

    public String getTriggerGenderSceneSelection() {
        return triggerGenderSceneSelection;
    }

    public long getGenderGuideReminderInterval() {
        return genderGuideReminderInterval;
    }

    public int getGenderSelectionDailyReminderTimes() {
        return genderSelectionDailyReminderTimes;
    }

    public int getGenderGuidePopupStyle() {
        return genderGuidePopupStyle;
    }

    public String getGuideGroups() {
        return guideGroups;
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
    /** Percent chance (0-100) that a heart match shows as a simulated incoming call. */
    private int heartImitateCallChance;

    public int getHeartImitateCallChance() {
        return heartImitateCallChance;
    }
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

    private int translateMaxCount;

    /** Free message translations a day. */
    public int getTranslateMaxCount() {
        return translateMaxCount;
    }

    /** 1: the chat input shows the quick-gift strip above the bar. */
    private int externalGiftsDisplayed;

    public int getExternalGiftsDisplayed() {
        return externalGiftsDisplayed;
    }

    /** What the hot-video push dialog's button does: 0 a video call, else the anchor's chat list. */
    private int pushFieryVideoAction;

    public int getPushFieryVideoAction() {
        return pushFieryVideoAction;
    }

    /** Seconds the rewarded-ad offer waits during matching before matching goes on. */
    private String incentiveCountdownDuringMatch;
    /** Successful matches after which the match page's ads are loaded anew. */
    private int matchTimesRefreshAds;
    /** 1: a random match may turn into a paid call. */
    private int matchToPcSwitch;

    public String getIncentiveCountdownDuringMatch() {
        return incentiveCountdownDuringMatch;
    }

    public int getMatchTimesRefreshAds() {
        return matchTimesRefreshAds;
    }

    public int getMatchToPcSwitch() {
        return matchToPcSwitch;
    }
}

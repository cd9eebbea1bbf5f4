package unnamed;

/**
 * Counters and one-shot flags the app keeps while it runs, such as the scene that asks for the
 * gender guide (0: none).
 */
public class TranslateCounter {

    private static final TranslateCounter instance = new TranslateCounter();

    private int needGenderGuide;
    private int profileAdShowCount;
    private long profileAdShowTime;
    private int vipAdShowCount;
    private long vipAdShowTime;
    /** DreamLover unlocks the user has used today (of three). */
    private int dreamLoverUnlockCount;
    private int translateCount;
    /** The rewarded-ad offer is up on the match page. */
    private boolean showRewardAd;
    /** Counts kept while random matching runs; stopping it clears them. */
    private int genderBothMaleCount;
    private int rewardBothCount;

    private TranslateCounter() {
    }

    public static TranslateCounter get() {
        return instance;
    }

    public int getNeedGenderGuide() {
        return needGenderGuide;
    }

    public void setNeedGanderGuide(int scene) {
        this.needGenderGuide = scene;
    }

    /** A profile interstitial ad was shown: one more, and when. */
    public void addProfileAdShowCount() {
        profileAdShowCount++;
    }

    public void updateProfileAdShowTime() {
        profileAdShowTime = System.currentTimeMillis();
    }

    /** A VIP interstitial ad was shown: one more, and when. */
    public void addVipAdShowCount() {
        vipAdShowCount++;
    }

    public void updateVipAdShowTime() {
        vipAdShowTime = System.currentTimeMillis();
    }

    public int getDreamLoverUnlockCount() {
        return dreamLoverUnlockCount;
    }

    public void setDreamLoverUnlockCount(int count) {
        this.dreamLoverUnlockCount = count;
    }

    /** Message translations used so far. */
    public int getTranslateCount() {
        return translateCount;
    }

    /** One more message translation used. */
    public void addTranslateCount() {
        translateCount++;
    }

    public boolean isShowRewardAd() {
        return showRewardAd;
    }

    public void setShowRewardAd(boolean showRewardAd) {
        this.showRewardAd = showRewardAd;
    }

    public void setGenderBothMaleCount(int count) {
        this.genderBothMaleCount = count;
    }

    public void setRewardBothCount(int count) {
        this.rewardBothCount = count;
    }
}

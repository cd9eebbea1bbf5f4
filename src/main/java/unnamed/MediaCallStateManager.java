package unnamed;

import java.util.HashSet;
import java.util.Set;

/**
 * Counts the pages and states that hold back the app's own popups: pages over which push dialogs
 * (push), IM float notices (im) and the VIP-discount popup (vipDiscount) must wait, a running match
 * (dialog), a playing rewarded video (rewardAd), a passive float call, and the scenes in which the
 * friend-online notice is off. Each increase is paired with one decrease; counts never go below 0.
 */
public class MediaCallStateManager {

    private static final MediaCallStateManager instance = new MediaCallStateManager();

    private int pushCount;
    private int imCount;
    private int vipDiscountCount;
    private int dialogCount;
    private int rewardAdCount;
    private boolean floatMediaCallPassive;
    private final Set<String> friendOnlineDisableScenes = new HashSet<>();

    public static MediaCallStateManager getInstance() {
        return instance;
    }

    public synchronized void pushIncrease() {
        pushCount++;
    }

    public synchronized void pushDecrease() {
        pushCount = Math.max(0, pushCount - 1);
    }

    public synchronized void imIncrease() {
        imCount++;
    }

    public synchronized void imDecrease() {
        imCount = Math.max(0, imCount - 1);
    }

    public synchronized void vipDiscountIncrease() {
        vipDiscountCount++;
    }

    public synchronized void vipDiscountDecrease() {
        vipDiscountCount = Math.max(0, vipDiscountCount - 1);
    }

    public synchronized void increaseDialog() {
        dialogCount++;
    }

    public synchronized void decreaseDialog() {
        dialogCount = Math.max(0, dialogCount - 1);
    }

    public synchronized void rewardAdIncrease() {
        rewardAdCount++;
    }

    public synchronized void rewardAdDecrease() {
        rewardAdCount = Math.max(0, rewardAdCount - 1);
    }

    /** A push dialog waits while such a page (splash, call, match) is up. */
    public synchronized boolean hasPushHighPriorityPage() {
        return pushCount > 0 || dialogCount > 0;
    }

    /** The VIP-discount popup waits while such a page (call, match) is up. */
    public synchronized boolean hasVipDiscountHighPriorityPage() {
        return vipDiscountCount > 0 || dialogCount > 0;
    }

    public synchronized boolean isShowRewardVideoAd() {
        return rewardAdCount > 0;
    }

    public synchronized void setFloatMediaCallPassive(boolean passive) {
        floatMediaCallPassive = passive;
    }

    public synchronized void addFriendOnlineDisableScene(String scene) {
        friendOnlineDisableScenes.add(scene);
    }

    public synchronized void removeFriendOnlineDisableScene(String scene) {
        friendOnlineDisableScenes.remove(scene);
    }
}

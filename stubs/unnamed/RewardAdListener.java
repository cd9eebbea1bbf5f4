/*
 * Stand-in (with AdEvents) for the ad networks' listener of a rewarded ad: besides the shown ad's
 * events (AdCallback) it hears when the ad has loaded. Callers override what they need.
 */
package unnamed;

public class RewardAdListener extends AdCallback {

    public void onLoaded() {
    }
}

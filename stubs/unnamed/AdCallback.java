/*
 * Stand-in (with AdEvents) for the ad networks' listener of one shown ad: shown, clicked, closed,
 * failed (timeout or no fill). Callers override what they need.
 */
package unnamed;

public class AdCallback {

    public void onShow() {
    }

    public void onClick() {
    }

    public void onClosed() {
    }

    public void onFailed(boolean timeout) {
    }
}

/*
 * Connects visibility and focus checks to the ad sessions held by the request tracker singleton. A
 * visibility change is pushed as the active state to the state publisher of each queued session.
 * Focus is answered by scanning the views of the active sessions. The single shared instance is
 * created when the class loads.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.view.View;

import java.util.Collection;

public class AdVisibilityTracker extends AbstractVisibilityTracker {

    @SuppressLint("StaticFieldLeak")
    public static AdVisibilityTracker instance = new AdVisibilityTracker();

    private AdVisibilityTracker() {

    }

    public static AdVisibilityTracker getInstance() {
        return instance;
    }

    @Override
    public void notifyVisibilityChanged(boolean active) {
        // Only queued sessions are notified; with none queued the loop does nothing.
        Collection<AdSession> queuedSessions = RequestTracker.getInstance().getQueued();
        for (AdSession session: queuedSessions) {
            session.getAdSessionStatePublisher().updateActiveState(active);
        }
    }

    @Override
    public boolean hasFocusedView() {
        Collection<AdSession> activeSessions = RequestTracker.getInstance().getActive();
        for (AdSession session: activeSessions) {
            final View sessionView = session.getAdView();
            // A session with no view is skipped, and the first view with window focus ends the
            // scan with true.
            if (sessionView != null && sessionView.hasWindowFocus()) {
                return true;
            }
        }
        // Also reached when there are no active sessions at all.
        return false;
    }
}

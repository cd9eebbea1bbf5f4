/*
 * Singleton registry that keeps ad sessions in a queued list and an active list. It starts
 * SessionActivityMonitor when the active list goes from empty to non-empty, and stops it when the
 * last active session is removed. Callers get read-only views of both lists.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public class RequestTracker {
    public static RequestTracker instance = new RequestTracker();

    public final ArrayList<AdSession> queued = new ArrayList<>();
    public final ArrayList<AdSession> active = new ArrayList<>();

    private RequestTracker() {}

    public static RequestTracker getInstance() {
        return instance;
    }

    public Collection<AdSession> getActive() {
        return Collections.unmodifiableCollection(this.active);
    }

    public void enqueue(AdSession session) {
        this.queued.add(session);
    }

    public Collection<AdSession> getQueued() {
        return Collections.unmodifiableCollection(this.queued);
    }

    public void remove(AdSession session) {
        // The snapshot taken before removal detects the non-empty-to-empty change; removing an
        // absent session changes nothing.
        boolean hasActive = hasActive();
        queued.remove(session);
        active.remove(session);
        // the last active session is gone
        if (hasActive && !hasActive()) {
            SessionActivityMonitor.getInstance().stop();
        }
    }

    public void activate(AdSession session) {
        boolean hasActive = hasActive();
        // Duplicates are kept, so activating a session twice stores it twice and one remove drops
        // only one copy; the session also stays in queued.
        this.active.add(session);
        // the first active session has arrived
        if (!hasActive) {
            SessionActivityMonitor.getInstance().start();
        }
    }

    public boolean hasActive() {
        return active.size() > 0;
    }
}

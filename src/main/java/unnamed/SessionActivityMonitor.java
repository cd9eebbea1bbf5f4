package unnamed;

/**
 * Runs the OMID monitoring while at least one ad session is active: RequestTracker starts it with
 * the first active session and stops it when the last one leaves.
 */
public class SessionActivityMonitor {

    private static final SessionActivityMonitor instance = new SessionActivityMonitor();

    private SessionActivityMonitor() {
    }

    public static SessionActivityMonitor getInstance() {
        return instance;
    }

    public void start() {
        AdVisibilityTracker.getInstance().start();
    }

    public void stop() {
        AdVisibilityTracker.getInstance().stop();
    }
}

package unnamed;

/**
 * The ads SDK's error events: queued beside the other events in their own table and sent at once.
 */
public class ErrorEventTracker {
    private static final ErrorEventTracker instance = new ErrorEventTracker();

    public static ErrorEventTracker getInstance() {
        return instance;
    }

    public void onErrorEvent(String sessionId, int eventCode, String content, long timestamp) {
        EventTracker.getInstance().queue(EventTracker.ERROR_TABLE, sessionId, eventCode, content, timestamp, true);
    }
}

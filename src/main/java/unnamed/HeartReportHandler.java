package unnamed;

/**
 * The server answered a heartbeat.
 */
public interface HeartReportHandler {
    void onHeartReport();
}

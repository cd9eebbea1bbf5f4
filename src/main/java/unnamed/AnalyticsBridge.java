package unnamed;

import com.google.firebase.analytics.connector.AnalyticsConnector;

import java.util.HashSet;
import java.util.Set;

/**
 * Hands the Analytics events whose names it holds to a connector listener; AnalyticsEventListener
 * does the forwarding.
 */
public final class AnalyticsBridge {

    public final Set<String> eventNames = new HashSet<>();
    private final AnalyticsConnector.AnalyticsConnectorListener listener;

    public AnalyticsBridge(AnalyticsConnector.AnalyticsConnectorListener listener) {
        this.listener = listener;
    }

    public static AnalyticsConnector.AnalyticsConnectorListener getListener(AnalyticsBridge bridge) {
        return bridge.listener;
    }
}

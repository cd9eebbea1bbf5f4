package unnamed;

import android.os.Bundle;

import com.google.android.gms.measurement.api.AppMeasurementSdk;

/**
 * An {@link AppMeasurementSdk.OnEventListener} that forwards registered events
 * to the listener of its {@link AnalyticsBridge}.
 */
public final class AnalyticsEventListener implements AppMeasurementSdk.OnEventListener {

    /**
     * The AnalyticsBridge to which the {@link #onEvent} method will delegate to.
     */
    public final AnalyticsBridge bridge;

    /**
     * @param bridge The <code>AnalyticsBridge</code> instance
     */
    public AnalyticsEventListener(AnalyticsBridge bridge) {
        // The bridge's eventNames is read on every event to filter what gets forwarded.
        this.bridge = bridge;
    }

    @Override
    public final void onEvent(String origin, String name, Bundle params, long timestamp) {

        // skip if the event name is not one of the ones we are listening for
        if (!this.bridge.eventNames.contains(name)) {
            return;
        }

        // otherwise, broadcast the message to the callback listener
        Bundle message = new Bundle();
        // Only the mapped event name is forwarded, under the key "events"; origin, params and
        // timestamp are dropped.
        message.putString("events", EventNameUtils.mapEventName(name));
        AnalyticsBridge.getListener(this.bridge).onMessageTriggered(2, message);
    }
}

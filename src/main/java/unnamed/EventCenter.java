package unnamed;

import android.os.Bundle;

import org.json.JSONObject;

import java.util.Iterator;

import standin.AnalyticsHost;

/**
 * The app's analytics event center: hands each event, its JSON parameters turned into a Bundle
 * (whole numbers as long, other numbers as double, the rest as text), to the analytics host.
 */
public class EventCenter {

    public static final String TAG = "EventCenter";

    private static final EventCenter instance = new EventCenter();

    private EventCenter() {
    }

    public static EventCenter getInstance() {
        return instance;
    }

    public void sendEvent(String eventName) {
        sendEvent(eventName, new JSONObject());
    }

    public void sendEvent(String eventName, JSONObject params) {
        Bundle bundle = new Bundle();
        if (params != null) {
            Iterator<String> keys = params.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = params.opt(key);
                if (value instanceof Integer || value instanceof Long) {
                    bundle.putLong(key, ((Number) value).longValue());
                } else if (value instanceof Number) {
                    bundle.putDouble(key, ((Number) value).doubleValue());
                } else {
                    bundle.putString(key, String.valueOf(value));
                }
            }
        }
        AnalyticsHost.logEvent(eventName, bundle);
    }
}

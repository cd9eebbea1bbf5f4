package unnamed;

import android.os.Bundle;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;

import standin.AnalyticsHost;

/**
 * The app's analytics event center: hands each event, its JSON parameters and the super
 * properties turned into a Bundle (whole numbers as long, other numbers as double, the rest as
 * text), to the analytics host; user properties go to the host as text.
 */
public class EventCenter {

    public static final String TAG = "EventCenter";

    private static final EventCenter instance = new EventCenter();

    private JSONObject superProperties = new JSONObject();
    private boolean afPropertySent;

    private EventCenter() {
    }

    public static EventCenter getInstance() {
        return instance;
    }

    public void sendEvent(String eventName) {
        sendEvent(eventName, new JSONObject());
    }

    /** An event about a user, with its uid. */
    public void sendEvent(String eventName, long uid) {
        Bundle bundle = new Bundle();
        putAll(bundle, superProperties);
        bundle.putLong("uid", uid);
        AnalyticsHost.logEvent(eventName, bundle);
    }

    public void sendEvent(String eventName, JSONObject params) {
        Bundle bundle = new Bundle();
        putAll(bundle, superProperties);
        putAll(bundle, params);
        AnalyticsHost.logEvent(eventName, bundle);
    }

    /** Properties that go with every later event. */
    public void setSuperProperties(JSONObject properties) {
        superProperties = properties;
    }

    public void userSet(JSONObject properties) {
        Iterator<String> keys = properties.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            AnalyticsHost.setUserProperty(key, String.valueOf(properties.opt(key)));
        }
    }

    /** Sets the install attribution (media source, campaign) as user properties, once. */
    public synchronized void checkSendAfProperty(Map<String, String> afAttributes) {
        if (afPropertySent || afAttributes == null || afAttributes.isEmpty()) {
            return;
        }
        afPropertySent = true;
        for (Map.Entry<String, String> entry : afAttributes.entrySet()) {
            AnalyticsHost.setUserProperty("af_" + entry.getKey(), entry.getValue());
        }
    }

    private static void putAll(Bundle bundle, JSONObject params) {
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
    }
}

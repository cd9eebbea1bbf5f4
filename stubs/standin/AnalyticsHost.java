/*
 * Stand-in for the analytics host (Firebase Analytics' logEvent and setUserProperty). The served measurement classes
 * need Google Play services, their resources and a Firebase project, and don't run under
 * Robolectric here. Keeps each logged event, name and parameters, and the user properties in
 * memory and logs them.
 */
package standin;

import android.os.Bundle;
import android.util.Log;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AnalyticsHost {

    public static final class Event {
        public final String name;
        public final Bundle params;

        Event(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }
    }

    private static final List<Event> events = new CopyOnWriteArrayList<>();
    private static final Map<String, String> userProperties = new ConcurrentHashMap<>();

    private AnalyticsHost() {
    }

    public static void logEvent(String name, Bundle params) {
        Bundle copy = params == null ? new Bundle() : new Bundle(params);
        events.add(new Event(name, copy));
        Log.i("AnalyticsHost", name + " " + copy);
    }

    /** The events logged so far, oldest first. */
    public static List<Event> events() {
        return events;
    }

    public static void setUserProperty(String name, String value) {
        userProperties.put(name, value);
        Log.i("AnalyticsHost", "user property " + name + "=" + value);
    }

    public static Map<String, String> userProperties() {
        return userProperties;
    }
}

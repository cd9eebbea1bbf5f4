package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The parameters of a tracked event, set one by one; a value JSON cannot hold is logged and left
 * out.
 */
public class TrackEvent extends JSONObject {

    public TrackEvent set(String key, Object value) {
        try {
            put(key, value);
        } catch (JSONException e) {
            ErrorLogger.d("TrackEvent", e);
        }
        return this;
    }
}

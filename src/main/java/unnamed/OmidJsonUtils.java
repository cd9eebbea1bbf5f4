package unnamed;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON helpers of the OMID pieces.
 */
public final class OmidJsonUtils {

    private OmidJsonUtils() {
    }

    /**
     * Puts the value under the key; a failure (a null key, a NaN number) is logged, not thrown.
     */
    public static void put(JSONObject object, String key, Object value) {
        try {
            object.put(key, value);
        } catch (JSONException e) {
            Log.w("OMID", "JSONObject put for key " + key + " failed", e);
        }
    }
}

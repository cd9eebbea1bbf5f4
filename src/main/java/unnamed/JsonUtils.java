package unnamed;

import org.json.JSONObject;

import java.util.Map;

public class JsonUtils {

    /**
     * Lists and arrays among the values become JSON arrays; a null map gives an empty object.
     */
    public static JSONObject toJson(Map<String, Object> map) {
        return map == null ? new JSONObject() : new JSONObject(map);
    }
}

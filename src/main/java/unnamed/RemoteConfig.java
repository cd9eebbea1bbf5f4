package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ads SDK's config: the "data" object of the config server's answer.
 */
public class RemoteConfig {
    private final JSONObject data;

    public RemoteConfig(JSONObject data) {
        this.data = data;
    }

    /**
     * A server answer other than {"code":200,"data":{...}} gives null.
     */
    public static RemoteConfig fromResponse(String response) {
        try {
            JSONObject resp = new JSONObject(response);
            JSONObject data = resp.optJSONObject("data");
            return resp.optInt("code") == 200 && data != null ? new RemoteConfig(data) : null;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Rebuilds a config from its raw text; null or bad text gives null.
     */
    public static RemoteConfig fromData(String raw) {
        if (raw == null) {
            return null;
        }
        try {
            return new RemoteConfig(new JSONObject(raw));
        } catch (JSONException e) {
            return null;
        }
    }

    public String getRawConfig() {
        return data.toString();
    }

    public JSONObject getConfigObject() {
        return data;
    }

    public String getPublisherId() {
        return data.optString("publisher_id");
    }

    public JSONObject getModuleConfig() {
        return data.optJSONObject("module");
    }

    public JSONArray getResources() {
        JSONArray resources = data.optJSONArray("resources");
        return resources != null ? resources : new JSONArray();
    }
}

package unnamed;

import com.ap.android.trunk.core.bridge.CoreConfigBridge;
import com.zalreto.android.tracking.sdk.core.utils.config.APConfigManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The tick module's configs: the offer jobs and tick interval named in the SDK's config, and the
 * pull configs merged in by request key.
 */
public class TickConfigStore {
    private static final TickConfigStore instance = new TickConfigStore();
    private final Map<String, JSONObject> pulled = new ConcurrentHashMap<>();

    public static TickConfigStore getInstance() {
        return instance;
    }

    /**
     * Null while the SDK has no config.
     */
    public JSONArray getOfferConfigs() {
        return core() == null ? null : core().optJSONArray("offers");
    }

    /**
     * Seconds between ticks, 60 unless the config names another.
     */
    public int getTickInterval() {
        return core() == null ? 60 : core().optInt("tick_interval", 60);
    }

    private static JSONObject core() {
        return APConfigManager.Singleton.getManager(APConfigManager.Singleton.INSTANCE).getConfig() == null
                ? null : CoreConfigBridge.getCoreConfigData();
    }

    /**
     * Keys of data replace the same keys of the config kept under requestKey; the rest stay.
     */
    public void merge(String requestKey, JSONObject data) throws JSONException {
        JSONObject merged = pulled.containsKey(requestKey) ? pulled.get(requestKey) : new JSONObject();
        for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
            String key = keys.next();
            merged.put(key, data.get(key));
        }
        pulled.put(requestKey, merged);
    }

    public JSONObject getPullConfig(String requestKey) {
        return pulled.get(requestKey);
    }
}

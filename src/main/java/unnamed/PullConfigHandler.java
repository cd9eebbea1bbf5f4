/*
 * Volley callback that turns a pull-config response into a PConfig and reports the result to a
 * PullConfigCallback when after() runs. success builds the config and merges it under requestKey.
 * after calls onConfigFailed for a null or invalid config, passing its next interval or 0 when
 * there is none, and calls onConfigLoaded otherwise. error and cancel do nothing, so a failure is
 * reported only through after.
 */
package unnamed;

import com.ap.android.trunk.core.bridge.LogUtils;
import com.ap.android.trunk.core.bridge.VolleyListener;
import com.apd.sdk.tick.common.PConfig;

import org.json.JSONObject;

public final class PullConfigHandler implements VolleyListener {
    public PConfig         config;
    public final String requestKey;
    public final PullConfigCallback callback;

    public PullConfigHandler(String requestKey, PullConfigCallback callback) {
        this.requestKey = requestKey;
        this.callback = callback;
        this.config = null;
    }

    @Override public void before() {
    }

    @Override
    public void success(String response) {
        try {
            JSONObject resp = new JSONObject(response);
            int code = resp.optInt("code");
            JSONObject dataJo = resp.optJSONObject("data");
            int nextInterval = resp.optInt("next_interval");
            JSONObject outData = resp.optJSONObject("out_data");
            // Without a data object, dataJo is null and this line throws; the outer catch swallows
            // it, config stays null, and after reports a failure with interval 0.
            String deamonType = dataJo.optString("deamonType");
            String adType = dataJo.optString("adType");

            // 如果任何环节发生错误，直接返回
            config = new PConfig(code, dataJo, nextInterval, outData, deamonType, adType);

            // A merge error is only logged; the config built above is kept and still judged by
            // isValid in after.
            try {
                // 使用 request key 更新对应的 config
                config.mergerNewAPIConfig(requestKey);
            } catch (Exception e) {
                LogUtils.w("PullConfigHandler", "merge config failed", e);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void error(String error) {
        // 无需处理
    }

    @Override
    public void after() {
        if (config == null || !config.isValid()) {
            LogUtils.i("PullConfigHandler", "load pull config failed!");
            if (callback != null) {
                callback.onConfigFailed(config != null ? config.getNextInterval() : 0);
            }
        } else {
            LogUtils.i("PullConfigHandler", "load pull config succeed!");
            if (callback != null) {
                callback.onConfigLoaded(config);
            }
        }
    }

    @Override public void cancel() {
    }
}

/*
 * Builds a video-call server request body as JSON. It puts fixed keys, then copies every extras
 * entry, so an extra with the same name overwrites a fixed key.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.module.common.analytics.tga.VideoCallExposureParams;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoCallServerParams extends JSONObject {
    public VideoCallServerParams(String userCountry, String appId, String appVersion, String ownIsVip, String from, @Nullable VideoCallExposureParams extras) {
        try {
            put("country", userCountry);
            put("app_id", appId);
            put("platform", "0");
            put("app_version", appVersion);
            put("is_vip", ownIsVip);
            put("from", from);
            if (extras != null) {
                for (String key : extras.keySet()) {
                    put(key, extras.get(key));
                }
            }
        } catch (JSONException e) {
            ErrorLogger.d("VideoCallServerParams", e);
        }
    }
}

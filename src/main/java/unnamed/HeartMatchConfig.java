package unnamed;

import com.fennevo.live.data.source.http.response.HeartMatchCountResponse;

/**
 * The heart-match limits last received from the server.
 */
public class HeartMatchConfig {
    private static HeartMatchCountResponse config;

    public static void setConfig(HeartMatchCountResponse response) {
        config = response;
    }
}

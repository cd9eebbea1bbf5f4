package unnamed;

import com.fennevo.live.data.source.http.response.FyberAdConfigResponse;
import com.fennevo.live.data.source.local.LocalDataSourceImpl;

/**
 * Answers from the stored Fyber ad configuration how a scene of the app offers the Fyber ad.
 */
public class FyberManager {

    private static final FyberManager instance = new FyberManager();

    public static FyberManager get() {
        return instance;
    }

    /**
     * The type configured for the scene, or 0 (no ad) when the configuration has no entry for it.
     */
    public int getFyberType(int scene) {
        FyberAdConfigResponse config = LocalDataSourceImpl.getInstance().getFyberAdConfigScene();
        if (config == null || config.getResult() == null) {
            return 0;
        }
        for (FyberAdConfigResponse.FyberAdConfigData data : config.getResult()) {
            if (data != null && data.getScene() == scene) {
                return data.getType();
            }
        }
        return 0;
    }
}

package unnamed;

import com.apd.sdk.tick.common.PConfig;

/**
 * PullConfigHandler's outcome: the valid merged config, or the seconds until the next try (0 if
 * none came).
 */
public interface PullConfigCallback {
    void onConfigLoaded(PConfig config);

    void onConfigFailed(int nextInterval);
}

package unnamed;

import com.fennevo.live.app.VideoChatApp;

/**
 * What the app starts once its main screen is up, not before: the ad networks (which load the
 * ads, the next start's splash among them).
 */
public class AppInitializer {

    private static final AppInitializer instance = new AppInitializer();
    private boolean initialized;

    public static AppInitializer getInstance() {
        return instance;
    }

    public synchronized void initialize() {
        if (initialized) {
            return;
        }
        initialized = true;
        AdEvents.getInstance().init(VideoChatApp.get());
    }
}

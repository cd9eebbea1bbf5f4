package unnamed;

import android.media.MediaPlayer;

/**
 * Preloads the video that a matched user's call will publish, so it plays at once when the call
 * opens. One preload at a time; stopPreloadPublish drops it, so no video keeps loading once the
 * screen that wanted it has given way to another.
 */
public class VideoPreloader {

    private static final VideoPreloader instance = new VideoPreloader();

    private MediaPlayer preloading;

    public static VideoPreloader getInstance() {
        return instance;
    }

    /** Starts loading the video (any running preload is dropped first). */
    public synchronized void startPreloadPublish(String url) {
        stopPreloadPublish();
        preloading = new MediaPlayer();
        try {
            preloading.setDataSource(url);
            preloading.prepareAsync();
        } catch (Exception e) {
            ErrorLogger.e(e);
            stopPreloadPublish();
        }
    }

    public synchronized void stopPreloadPublish() {
        if (preloading != null) {
            preloading.release();
            preloading = null;
        }
    }
}

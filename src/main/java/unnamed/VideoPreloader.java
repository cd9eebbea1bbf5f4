package unnamed;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.fennevo.live.constants.LoadStatus;

/**
 * Preloads the video that a matched user's call will publish, so it plays at once when the call
 * opens. One preload at a time; stopPreloadPublish drops it, so no video keeps loading once the
 * screen that wanted it has given way to another. The listener hears, on the main thread, that the
 * video is ready (with its load time) or failed.
 */
public class VideoPreloader {

    private static final VideoPreloader instance = new VideoPreloader();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private MediaPlayer preloading;
    private LoadStatus status = LoadStatus.IDLE;
    private VideoPreloadListener listener;

    public static VideoPreloader getInstance() {
        return instance;
    }

    public void setPreloadListener(VideoPreloadListener listener) {
        this.listener = listener;
    }

    public synchronized LoadStatus getPreloadStatus() {
        return status;
    }

    /** Starts loading the video (any running preload is dropped first). */
    public synchronized void startPreloadPublish(String url) {
        stopPreloadPublish();
        MediaPlayer player = new MediaPlayer();
        preloading = player;
        status = LoadStatus.RUNNING;
        long start = SystemClock.elapsedRealtime();
        player.setOnPreparedListener(mp -> finish(player, LoadStatus.SUCCESS, SystemClock.elapsedRealtime() - start));
        player.setOnErrorListener((mp, what, extra) -> finish(player, LoadStatus.FAILURE, 0));
        try {
            player.setDataSource(url);
            player.prepareAsync();
        } catch (Exception e) {
            ErrorLogger.e(e);
            mainHandler.post(() -> finish(player, LoadStatus.FAILURE, 0));
        }
    }

    /** Ends the preload of this player (unless it was dropped meanwhile) and tells the listener. */
    private boolean finish(MediaPlayer player, LoadStatus result, long time) {
        synchronized (this) {
            if (player != preloading) {
                return true;
            }
            status = result;
        }
        if (listener != null) {
            if (result == LoadStatus.SUCCESS) {
                listener.onPreloadPublishSuccess(time);
            } else {
                listener.onPreloadPlayFailure();
            }
        }
        return true;
    }

    public synchronized void stopPreloadPublish() {
        status = LoadStatus.IDLE;
        if (preloading != null) {
            preloading.release();
            preloading = null;
        }
    }
}

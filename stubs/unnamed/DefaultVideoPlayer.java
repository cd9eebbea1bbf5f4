/*
 * Stand-in for the AlphaPlayer library (transparent-MP4 player; no registry serves it), only the
 * members AlphaMp4View calls: its DefaultSystemPlayer under the app's name. A
 * host without a video decoder plays a placeholder: a file that is there plays for PLAYBACK_MS, then
 * completes (or starts over when looping); a missing file is an error.
 */
package unnamed;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

public class DefaultVideoPlayer {
    public static final long PLAYBACK_MS = 2000;

    public interface Listener {
        void onPrepared();

        void onCompletion();

        void onError(int what, int extra, String desc);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Listener listener;
    private String path;
    private boolean looping;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setDataSource(String path) {
        this.path = path;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void prepareAsync() {
        handler.post(() -> {
            if (new File(path).isFile()) {
                listener.onPrepared();
            } else {
                listener.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO, "no such file: " + path);
            }
        });
    }

    public void start() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (looping) {
                    handler.postDelayed(this, PLAYBACK_MS);
                } else {
                    listener.onCompletion();
                }
            }
        }, PLAYBACK_MS);
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
    }
}

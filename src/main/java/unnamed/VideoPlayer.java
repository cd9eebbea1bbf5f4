package unnamed;

/**
 * A video player as the screens that show a video see it: the callbacks it gives.
 */
public interface VideoPlayer {

    /** The video is loaded and can play. */
    interface OnPreparedListener {
        void onPrepared(VideoPlayer player);
    }

    /** Playback stopped (paused or released). */
    interface OnPauseListener {
        void onPlayPause();
    }

    /** Playback started. */
    interface OnPlayStartListener {
        void onPlayStart();
    }
}

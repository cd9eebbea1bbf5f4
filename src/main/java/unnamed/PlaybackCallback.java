package unnamed;

/**
 * video callback
 */

public interface PlaybackCallback {

    /**
     * on media playback start
     */
    void onStart();

    /**
     * on media playback progress
     */
    void onProgress(long value);

    /**
     * on media playback seek
     */
    void onSeek(long value);

    /**
     * on media playback duration got
     */
    void onDuration(long value);
}

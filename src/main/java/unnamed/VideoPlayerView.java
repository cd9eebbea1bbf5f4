/*
 * Owns one MediaPlayer and the TextureView it draws into; startPlayVideo creates both and release
 * tears them down. Loading is asynchronous: the prepared flag turns true only in the player's
 * callback, and resume plays only when that flag is set and the activity is not paused. A resume
 * that comes too early therefore does nothing, and a later one must start playback. activityPause
 * and activityResume toggle activityPaused around the activity's lifecycle. Looping and volume are
 * read only when a video is started, so they must be set before startPlayVideo.
 */
package unnamed;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;

import com.fennevo.live.player.PlayStateEnum;

/**
 * Plays one video from a URL in a TextureView that it puts into a container: loads it, and plays
 * once resume() is called after it is prepared; pauses while the activity is paused.
 */
public class VideoPlayerView implements VideoPlayer {

    private MediaPlayer mediaPlayer;
    private TextureView textureView;
    private OnPreparedListener onPreparedListener;
    private OnPauseListener onPauseListener;
    private OnPlayStartListener onPlayStartListener;
    private boolean looping;
    private float leftVolume = 1f;
    private float rightVolume = 1f;
    /**
     * Set by the prepared callback and cleared by release; it gates resume, pause and
     * getPlayState.
     */
    private boolean prepared;
    /**
     * True while the host activity is paused, so resume refuses to play even once the video is
     * prepared.
     */
    private boolean activityPaused;

    public void setOnPreparedListener(OnPreparedListener listener) {
        this.onPreparedListener = listener;
    }

    public void setOnPauseListener(OnPauseListener listener) {
        this.onPauseListener = listener;
    }

    public void setOnPlayStartListener(OnPlayStartListener listener) {
        this.onPlayStartListener = listener;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setVolume(float left, float right) {
        this.leftVolume = left;
        this.rightVolume = right;
    }

    /** Puts a video surface into the container and starts loading the video. */
    public void startPlayVideo(ViewGroup container, String url) {
        // Drops any earlier player and surface first, so a second call doesn't leave the earlier
        // TextureView in the container.
        release();
        textureView = new TextureView(container.getContext());
        container.addView(textureView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mediaPlayer = new MediaPlayer();
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                if (mediaPlayer != null) {
                    // The surface may become available before or after preparation; the null check
                    // skips it if release already ran.
                    mediaPlayer.setSurface(new Surface(surface));
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // Returning true lets the TextureView release the SurfaceTexture itself.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.setLooping(looping);
            mediaPlayer.setVolume(leftVolume, rightVolume);
            // Preparation alone never plays; resume must be called afterwards, for example from
            // onPreparedListener.
            mediaPlayer.setOnPreparedListener(mp -> {
                prepared = true;
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(this);
                }
            });
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            ErrorLogger.e(e);
        }
    }

    /** Plays, if the video is prepared and the activity is not paused. */
    public void resume() {
        // The isPlaying check keeps onPlayStart from firing again when the video is already
        // playing.
        if (mediaPlayer != null && prepared && !activityPaused && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            if (onPlayStartListener != null) {
                onPlayStartListener.onPlayStart();
            }
        }
    }

    private void pause() {
        if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            if (onPauseListener != null) {
                onPauseListener.onPlayPause();
            }
        }
    }

    public void activityPause() {
        activityPaused = true;
        pause();
    }

    public void activityResume() {
        activityPaused = false;
        resume();
    }

    /** Back from a pause: plays again if it should (autoPlay). */
    public void activityResume(boolean autoPlay) {
        activityPaused = false;
        // With autoPlay false, the video stays paused until playPause or resume is called.
        if (autoPlay) {
            resume();
        }
    }

    /** Pauses while playing, else plays. */
    public void playPause() {
        if (getPlayState() == PlayStateEnum.STATE_PLAYING) {
            pause();
        } else {
            resume();
        }
    }

    public PlayStateEnum getPlayState() {
        if (mediaPlayer == null) {
            return PlayStateEnum.STATE_IDLE;
        }
        if (!prepared) {
            return PlayStateEnum.STATE_PREPARING;
        }
        return mediaPlayer.isPlaying() ? PlayStateEnum.STATE_PLAYING : PlayStateEnum.STATE_PAUSED;
    }

    /** Stops and frees the player and takes its surface out of the container. */
    public void release() {
        if (mediaPlayer != null) {
            // Pausing first lets onPauseListener hear of the stop before the player is freed.
            pause();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
        if (textureView != null && textureView.getParent() instanceof ViewGroup) {
            ((ViewGroup) textureView.getParent()).removeView(textureView);
        }
        textureView = null;
    }
}

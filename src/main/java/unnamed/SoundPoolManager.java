package unnamed;

import android.media.AudioAttributes;
import android.media.SoundPool;

import com.fennevo.live.app.VideoChatApp;

/**
 * Plays one short sound (a ringtone) from the app's raw resources through a SoundPool, once or in a
 * loop, and pauses, resumes or releases it.
 */
public class SoundPoolManager {

    private final SoundPool soundPool;
    private int streamId;
    private boolean released;

    private SoundPoolManager() {
        soundPool = new SoundPool.Builder()
                .setMaxStreams(1)
                .setAudioAttributes(new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build())
                .build();
    }

    public static SoundPoolManager create() {
        return new SoundPoolManager();
    }

    /** Loads the sound and plays it as soon as it is loaded; loop plays it until release. */
    public void play(int rawResId, boolean loop) {
        soundPool.setOnLoadCompleteListener((pool, sampleId, status) -> {
            if (status == 0 && !released) {
                streamId = pool.play(sampleId, 1f, 1f, 1, loop ? -1 : 0, 1f);
            }
        });
        soundPool.load(VideoChatApp.get(), rawResId, 1);
    }

    public void autoPause() {
        soundPool.autoPause();
    }

    public void autoResume() {
        soundPool.autoResume();
    }

    public void release() {
        released = true;
        if (streamId != 0) {
            soundPool.stop(streamId);
        }
        soundPool.release();
    }
}

/*
 * Watches system settings for changes and reports the music stream volume, mapped to a float by
 * the SdkConfig, to the SdkListener. A report is sent only when the mapped value differs from the
 * last one. register reads and reports the current value before it starts listening, onChange
 * repeats the read on each settings change, and unregister stops listening.
 */
package unnamed;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;
import android.provider.Settings;

public final class VolumeObserver extends ContentObserver {
    public final SdkConfig volumeMapper;
    public final SdkListener volumeListener;
    public final AudioManager audioManager;
    public final Context context;
    public float lastVolume;

    public VolumeObserver(Handler handler, Context context, SdkConfig volumeMapper, SdkListener volumeListener) {
        super(handler);
        this.context = context;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.volumeMapper = volumeMapper;
        this.volumeListener = volumeListener;
    }

    private float readVolume() {
        int streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int streamMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // The current level and the maximum go to mapVolume together, so the mapping decides the
        // scale of the reported value.
        return volumeMapper.mapVolume(streamVolume, streamMaxVolume);
    }

    private boolean isVolumeChanged(float rawValue) {
        // This is an exact float comparison, so any difference counts as a change.
        return rawValue != lastVolume;
    }

    private void notifyVolumeChanged() {
        volumeListener.onVolumeChanged(lastVolume);
    }

    public void register() {
        // The baseline is read before registering, so the first onChange compares against the real
        // current volume.
        this.lastVolume = readVolume();
        notifyVolumeChanged();
        // Passing true includes descendant URIs, so changes anywhere under the system settings
        // trigger onChange, not only volume changes.
        context.getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, this);
    }

    public void unregister() {
        context.getContentResolver().unregisterContentObserver(this);
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        float newVolume = readVolume();
        // Settings changes that leave the mapped volume the same produce no report.
        if (isVolumeChanged(newVolume)) {
            this.lastVolume = newVolume;
            notifyVolumeChanged();
        }
    }
}

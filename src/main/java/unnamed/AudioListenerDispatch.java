/*
 * Static no-op forms of the four AudioListener callbacks, each taking the listener as its first
 * argument; every body is empty, so calls ignore all arguments and change nothing.
 */
package unnamed;

import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.audio.AudioListener;

/*
 * AudioListener 回调的空实现
 */
public final class AudioListenerDispatch {

    public static void onVolumeChanged(AudioListener audioListener, float volume) {}

    public static void onSkipSilenceEnabledChanged(
            AudioListener audioListener, boolean skipSilenceEnabled) {}

    public static void onAudioSessionIdChanged(AudioListener audioListener, int audioSessionId) {}

    public static void onAudioAttributesChanged(
            AudioListener audioListener, AudioAttributes audioAttributes) {}
}

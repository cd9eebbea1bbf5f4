package unnamed;

/**
 * Maps a stream volume to OMID's device volume, 0 to 1.
 */
public class SdkConfig {

    public float mapVolume(int streamVolume, int streamMaxVolume) {
        if (streamMaxVolume <= 0 || streamVolume <= 0) {
            return 0.0f;
        }
        float volume = streamVolume / (float) streamMaxVolume;
        return volume > 1.0f ? 1.0f : volume;
    }
}

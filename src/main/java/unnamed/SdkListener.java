package unnamed;

/**
 * Gets the device volume (0 to 1) from VolumeObserver.
 */
public interface SdkListener {

    void onVolumeChanged(float volume);
}

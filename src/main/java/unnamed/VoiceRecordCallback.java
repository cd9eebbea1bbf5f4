package unnamed;

/**
 * Told of a finished voice recording: its file and length in seconds.
 */
public interface VoiceRecordCallback {
    void onVoiceRecordComplete(String filePath, int duration);
}

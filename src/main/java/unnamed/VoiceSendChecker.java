package unnamed;

/**
 * Whether the chat may send a voice message now.
 */
public interface VoiceSendChecker {
    boolean sendVoiceEnable();
}

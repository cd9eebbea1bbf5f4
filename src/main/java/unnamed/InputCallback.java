package unnamed;

/**
 * What the chat does with the input bar: focus, typing, a text to send, a recorded voice.
 */
public interface InputCallback {
    void onFocusChanged(boolean focused);

    void onInputting(String text);

    void onSendText(String text);

    void onSpeakFinished(String filePath, int duration);
}

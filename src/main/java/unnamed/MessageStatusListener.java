package unnamed;

/**
 * A sent chat row's states: sending, sent, failed, and read by the peer.
 */
public interface MessageStatusListener extends ReadStatusListener {
    void onSending();

    void onSendSuccess();

    void onSendFailed();
}

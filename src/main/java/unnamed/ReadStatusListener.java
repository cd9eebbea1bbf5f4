package unnamed;

/**
 * A chat row's read state.
 */
public interface ReadStatusListener {
    void onReceivedRead();

    void onReceivedUnread();
}

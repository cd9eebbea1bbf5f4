package unnamed;

/**
 * The result of an IM connect: signed in to the server, or why not.
 */
public interface ConnectListener {
    void onConnected();

    void onConnectFailed(String reason);
}

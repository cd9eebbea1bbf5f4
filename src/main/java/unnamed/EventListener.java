package unnamed;

/**
 * Receives events: the IM session's (kicked off, disconnected) and a message bus port's.
 */
public interface EventListener {
    void onEvent(ChatEvent event);
}

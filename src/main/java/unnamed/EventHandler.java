package unnamed;

/**
 * Data-change events the IM client dispatches by name.
 */
public interface EventHandler {
    void onEvent(String event, Object obj);
}

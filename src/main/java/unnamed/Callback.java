package unnamed;

/**
 * What an EventBus token with no message runs.
 */
public interface Callback {
    void call();
}

package unnamed;

/**
 * What an EventBus token runs with the message sent under it.
 */
public interface EventConsumer<T> {
    void call(T t);
}

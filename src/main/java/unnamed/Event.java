package unnamed;

/**
 * A value posted through LiveData that is handed out once: the first observer to ask gets it, later
 * asks get null.
 */
public class Event<T> {
    private final T content;
    private boolean handled;

    public Event(T content) {
        this.content = content;
    }

    public synchronized T getContentIfNotHandled() {
        if (handled) {
            return null;
        }
        handled = true;
        return content;
    }
}

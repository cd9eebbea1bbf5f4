package unnamed;

import androidx.annotation.NonNull;

/**
 * A call that runs either blocking through execute or asynchronously through enqueue.
 */
public interface RequestCall<T> {

    /**
     * Executes the call and returns its result.
     *
     * @return response result
     */
    @NonNull
    T execute() throws Throwable;

    /**
     * Enqueues the call; the result is delivered to the callback.
     *
     * @param callback a remote response callback
     */
    void enqueue(RequestCallback<T> callback);
}

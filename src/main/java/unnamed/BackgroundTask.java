package unnamed;

/**
 * Work for BackgroundExecutor: doInBackground runs on a worker thread, onSuccess gets its result on
 * the main thread.
 */
public abstract class BackgroundTask<T> {

    public abstract T doInBackground();

    public abstract void onSuccess(T result);
}

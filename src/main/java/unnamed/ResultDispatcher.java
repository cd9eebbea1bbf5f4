/*
 * Delivers a successful response body on whatever thread runs it, calling success with the stored
 * bytes and then after.
 */
package unnamed;

public final class ResultDispatcher implements Runnable {
    public final HttpCallback callback;
    public final byte[] data;

    @Override
    public final void run() {
        this.callback.success(this.data);
        this.callback.after();
    }

    public ResultDispatcher(HttpCallback callback, byte[] data) {
        this.callback = callback;
        this.data = data;
    }
}

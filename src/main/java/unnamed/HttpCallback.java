package unnamed;

/**
 * ApHttpHelper's callback, always called on the main thread: before, then success or fail, then
 * after.
 */
public interface HttpCallback {
    void before();

    void success(byte[] data);

    void fail(int code, String msg);

    void after();
}

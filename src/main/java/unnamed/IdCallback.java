package unnamed;

/**
 * Receives a device identifier (OAID, OUID) from a ResultListener.
 */
public interface IdCallback {
    void onSuccess(String id);

    void onUnsupported();

    void onFailure(Exception e);
}

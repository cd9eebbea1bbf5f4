package unnamed;

/**
 * Told once when the ads SDK has a config and is ready.
 */
public interface InitListener {
    void onSDKInitializeSuccess();
}

package unnamed;

/**
 * The input bar's input and menu callbacks in one.
 */
public interface CombinedCallback extends InputCallback, MenuCallback {
}

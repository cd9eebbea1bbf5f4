package unnamed;

/**
 * Told that a floating notification went away, by its timer (autoDismiss) or by a call.
 */
public interface Dismissable {
    void onDismiss(boolean autoDismiss);
}

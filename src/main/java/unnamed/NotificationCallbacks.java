package unnamed;

/**
 * Callbacks of the in-app floating notifications.
 */
public class NotificationCallbacks {

    /** Told that a notification went away. */
    public interface DismissListener {
        void dismiss();
    }
}

package unnamed;

/**
 * The app's short toasts under another name; the same as ToastUtils.
 */
public class ToastHelper extends ToastUtils {
}

package unnamed;

import android.view.DisplayCutout;
import android.view.Window;
import android.view.WindowInsets;

/**
 * API 28 and later: the notch from the window's DisplayCutout, its height the cutout's top inset.
 */
public class DefaultStatusBarImpl extends BaseNotchStrategy {

    @Override
    public boolean hasNotch(Window window) {
        return getCutout(window) != null;
    }

    @Override
    public int getNotchHeight(Window window) {
        return hasNotch(window) ? getCutout(window).getSafeInsetTop() : 0;
    }

    private static DisplayCutout getCutout(Window window) {
        WindowInsets insets = window.getDecorView().getRootWindowInsets();
        return insets == null ? null : insets.getDisplayCutout();
    }
}

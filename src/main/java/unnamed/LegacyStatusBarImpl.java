package unnamed;

import android.view.Window;

/**
 * Devices with no vendor notch support to ask (all before API 26): no notch.
 */
public class LegacyStatusBarImpl extends BaseNotchStrategy {

    @Override
    public boolean hasNotch(Window window) {
        return false;
    }

    @Override
    public int getNotchHeight(Window window) {
        return 0;
    }
}

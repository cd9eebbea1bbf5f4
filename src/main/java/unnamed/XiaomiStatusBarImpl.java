package unnamed;

import android.view.Window;

/**
 * MIUI before API 28: the notch from the system property ro.miui.notch ("1"), its height from the
 * framework's notch_height dimen, else the status bar's.
 */
public class XiaomiStatusBarImpl extends BaseNotchStrategy {

    @Override
    public boolean hasNotch(Window window) {
        return "1".equals(RomUtils.getSystemProperty("ro.miui.notch"));
    }

    @Override
    public int getNotchHeight(Window window) {
        if (!hasNotch(window)) {
            return 0;
        }
        int height = StatusBarStatics.getFrameworkDimen(window.getContext(), "notch_height");
        return height > 0 ? height : StatusBarStatics.getStatusBarHeight(window.getContext());
    }
}

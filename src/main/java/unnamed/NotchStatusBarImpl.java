package unnamed;

import android.provider.Settings;
import android.view.Window;

/**
 * MIUI from API 28: the DisplayCutout, unless the user hid the notch (global setting force_black = 1).
 */
public class NotchStatusBarImpl extends DefaultStatusBarImpl {

    @Override
    public boolean hasNotch(Window window) {
        return super.hasNotch(window)
                && Settings.Global.getInt(window.getContext().getContentResolver(), "force_black", 0) != 1;
    }
}

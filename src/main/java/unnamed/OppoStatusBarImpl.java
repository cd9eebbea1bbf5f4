package unnamed;

import android.text.TextUtils;
import android.view.Window;

/**
 * ColorOS devices without the notch feature flag: the notch from the system property
 * ro.oppo.screen.heteromorphism, "left,top:right,bottom" of the notch (e.g. "378,0:702,80").
 */
public class OppoStatusBarImpl extends BaseNotchStrategy {

    @Override
    public boolean hasNotch(Window window) {
        return !TextUtils.isEmpty(RomUtils.getSystemProperty("ro.oppo.screen.heteromorphism"));
    }

    @Override
    public int getNotchHeight(Window window) {
        String rect = RomUtils.getSystemProperty("ro.oppo.screen.heteromorphism");
        try {
            String[] corners = rect.split(":");
            return Integer.parseInt(corners[1].split(",")[1].trim()) - Integer.parseInt(corners[0].split(",")[1].trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}

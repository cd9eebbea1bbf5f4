package unnamed;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.Window;

/**
 * Samsung before API 28: the notch from the framework's config_mainBuiltInDisplayCutout path
 * (empty without one); the notch lies in the status bar, so its height is the status bar's.
 */
public class SamsungStatusBarImpl extends BaseNotchStrategy {

    @Override
    public boolean hasNotch(Window window) {
        Resources res = window.getContext().getResources();
        int id = res.getIdentifier("config_mainBuiltInDisplayCutout", "string", "android");
        return id > 0 && !TextUtils.isEmpty(res.getString(id));
    }

    @Override
    public int getNotchHeight(Window window) {
        return hasNotch(window) ? StatusBarStatics.getNotchHeight(window.getContext()) : 0;
    }
}

package unnamed;

import android.view.Window;

/**
 * Flyme before API 28: the notch ("fringe") from flyme.config.FlymeFeature.IS_FRINGE_DEVICE, its
 * height from the framework's fringe_height dimen.
 */
public class MeizuStatusBarImpl extends BaseNotchStrategy {

    @Override
    public boolean hasNotch(Window window) {
        try {
            return Class.forName("flyme.config.FlymeFeature").getDeclaredField("IS_FRINGE_DEVICE").getBoolean(null);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public int getNotchHeight(Window window) {
        return hasNotch(window) ? StatusBarStatics.getFrameworkDimen(window.getContext(), "fringe_height") : 0;
    }
}

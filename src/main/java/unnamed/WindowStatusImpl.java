package unnamed;

import android.app.Activity;
import android.view.Window;

/**
 * One device's status-bar and notch handling, as WindowStatusBarHelper picks it: whether the
 * screen has a notch and how tall it is, full screen for each orientation, content under the
 * status bar, and undoing the flags.
 */
public interface WindowStatusImpl {

    boolean hasNotch(Window window);

    int getNotchHeight(Window window);

    void applyPortrait(Activity activity, StatusBarCallback callback);

    void applyLandscape(Activity activity, StatusBarCallback callback);

    void applyWithCallback(Activity activity, StatusBarCallback callback);

    void apply(Activity activity);

    void restore(Activity activity);
}

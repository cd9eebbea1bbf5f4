/*
 * Notch handling layered on BaseNotchStrategy for devices that declare a vendor screen feature:
 * detection asks the package manager, height comes from StatusBarStatics, and portrait setup adds
 * the cutout mode after the base setup. Landscape reuses portrait, restore and applyWithCallback
 * keep the base behaviour, and every override is final.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.Window;

import androidx.annotation.RequiresApi;

/**
 * OPPO
 */

public class OppoNotchStrategy extends BaseNotchStrategy {

    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    public final boolean hasNotch(Window window) {
        // A null window counts as no notch, so getNotchHeight returns 0 for it.
        if (window == null) {
            return false;
        }
        Context context = window.getContext();
        PackageManager packageManager = context.getPackageManager();
        // Detection rests only on a system feature flag the device declares, not on the window's
        // actual cutout.
        return packageManager.hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    public final int getNotchHeight(Window window) {
        if (!hasNotch(window)) {
            return 0;
        }
        return StatusBarStatics.getNotchHeight(window.getContext());
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    public final void applyPortrait(Activity activity, final StatusBarCallback statusBarCallback) {
        // Base setup runs first even without a notch; the cutout mode is added only afterwards.
        super.applyPortrait(activity, statusBarCallback);

        if (!hasNotch(activity.getWindow())) {
            return;
        }

        StatusBarStatics.applyCutoutMode(activity.getWindow());
    }

    @Override
    public final void restore(Activity activity) {
        super.restore(activity);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    public final void applyLandscape(Activity activity, final StatusBarCallback statusBarCallback) {
        // Does not call super.applyLandscape; it reapplies the portrait window flags instead.
        applyPortrait(activity, statusBarCallback);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    public final void applyWithCallback(Activity activity, final StatusBarCallback statusBarCallback) {
        super.applyWithCallback(activity, statusBarCallback);
    }
}

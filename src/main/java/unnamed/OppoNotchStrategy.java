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
        if (window == null) {
            return false;
        }
        Context context = window.getContext();
        PackageManager packageManager = context.getPackageManager();
        // Notch presence comes from a vendor system feature flag; a null window counts as no
        // notch.
        return packageManager.hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    public final int getNotchHeight(Window window) {
        // Without a notch the height is 0, so callers can add it unconditionally.
        if (!hasNotch(window)) {
            return 0;
        }
        return StatusBarStatics.getNotchHeight(window.getContext());
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    public final void applyWindowFlags(Activity activity, final StatusBarCallback statusBarCallback) {
        // Base window flags are applied first. The cutout mode follows only on notched devices.
        super.applyWindowFlags(activity, statusBarCallback);

        if (!hasNotch(activity.getWindow())) {
            return;
        }

        StatusBarStatics.applyCutoutMode(activity.getWindow());
    }

    @Override
    public final void onDetach(Activity activity, final StatusBarCallback statusBarCallback) {
        super.onDetach(activity, statusBarCallback);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    public final void onPostCreate(Activity activity, final StatusBarCallback statusBarCallback) {
        // Does not call super.onPostCreate; it reapplies the window flags instead.
        applyWindowFlags(activity, statusBarCallback);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    public final void onResume(Activity activity, final StatusBarCallback statusBarCallback) {
        super.onResume(activity, statusBarCallback);
    }
}

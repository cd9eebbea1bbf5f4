package unnamed;

import android.content.Context;
import android.provider.Settings;

/**
 * Whether the app may draw over other apps (the float call window needs it).
 */
public class OverlayPermissionChecker {

    private final Context context;

    private OverlayPermissionChecker(Context context) {
        this.context = context.getApplicationContext();
    }

    public static OverlayPermissionChecker getInstance(Context context) {
        return new OverlayPermissionChecker(context);
    }

    public boolean hasOverlayPermission() {
        return Settings.canDrawOverlays(context);
    }
}

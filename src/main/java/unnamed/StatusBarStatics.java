package unnamed;

import android.content.Context;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status-bar values shared by the implementations: the framework's status_bar_height, the notch
 * height of devices whose notch lies inside the status bar, and letting a window use the notch area.
 */
public class StatusBarStatics {

    public static boolean fallbackEnabled = true;

    public static int getStatusBarHeight(Context context) {
        return getFrameworkDimen(context, "status_bar_height");
    }

    /** Such notches are as tall as the status bar (OPPO states its notch height equals it). */
    public static int getNotchHeight(Context context) {
        return getStatusBarHeight(context);
    }

    /** From API 28 the short-edges cutout mode; before it the window may lay out past the screen decor. */
    public static void applyCutoutMode(Window window) {
        if (Build.VERSION.SDK_INT >= 28) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(params);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    static int getFrameworkDimen(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}

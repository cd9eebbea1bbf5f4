package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Window flags shared by the status-bar implementations: full screen with the status bar hidden
 * (landscape also hides the navigation bar, immersive), content under a transparent status bar,
 * and undoing both. Each device's implementation tells whether the screen has a notch and its height.
 */
public abstract class BaseNotchStrategy implements WindowStatusImpl {

    @Override
    public void applyPortrait(Activity activity, StatusBarCallback callback) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        notifyCallback(window, callback);
    }

    @Override
    public void applyLandscape(Activity activity, StatusBarCallback callback) {
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN);
        applyPortrait(activity, callback);
    }

    @Override
    public void applyWithCallback(Activity activity, StatusBarCallback callback) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        notifyCallback(window, callback);
    }

    @Override
    public void apply(Activity activity) {
        applyWithCallback(activity, null);
    }

    @Override
    public void restore(Activity activity) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }

    private void notifyCallback(Window window, StatusBarCallback callback) {
        if (callback != null) {
            callback.onNotchChecked(hasNotch(window), getNotchHeight(window));
        }
    }
}

package unnamed;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.gyf.immersionbar.ImmersionBar;

/**
 * The served ImmersionBar (status and navigation bar styling) under the app's name.
 */
public class ImmersionBarHelper {

    public static ImmersionBar with(DialogFragment dialogFragment) {
        return ImmersionBar.with(dialogFragment);
    }

    public static ImmersionBar with(Fragment fragment) {
        return ImmersionBar.with(fragment);
    }

    /** Gives the view the status bar's height, so the content below starts under the bar. */
    public static void setStatusBarView(Activity activity, View... views) {
        ImmersionBar.setStatusBarView(activity, views);
    }

    public static ImmersionBar with(Activity activity) {
        return ImmersionBar.with(activity);
    }

    public static int getStatusBarHeight(Fragment fragment) {
        return ImmersionBar.getStatusBarHeight(fragment);
    }
}

package unnamed;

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

    public static int getStatusBarHeight(Fragment fragment) {
        return ImmersionBar.getStatusBarHeight(fragment);
    }
}

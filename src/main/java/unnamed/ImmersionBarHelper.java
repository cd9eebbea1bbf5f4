package unnamed;

import android.app.Activity;

import androidx.fragment.app.DialogFragment;

import com.gyf.immersionbar.ImmersionBar;

/**
 * The served ImmersionBar (status and navigation bar styling) under the app's name.
 */
public class ImmersionBarHelper {

    public static ImmersionBar with(DialogFragment dialogFragment) {
        return ImmersionBar.with(dialogFragment);
    }

    public static ImmersionBar with(Activity activity) {
        return ImmersionBar.with(activity);
    }
}

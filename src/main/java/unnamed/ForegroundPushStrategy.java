package unnamed;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fennevo.live.module.lrpush.dialog.FieryVideoPushDialog;

/**
 * A push rule that runs while the app is in the foreground.
 */
public class ForegroundPushStrategy extends PushStrategy {

    @Override
    public boolean isForegroundTask() {
        return true;
    }

    /** Whether a push dialog is on the top activity. */
    public boolean isShowDialog() {
        Activity activity = ActivityTracker.getInstance().getTopActivity();
        if (!(activity instanceof FragmentActivity)) {
            return false;
        }
        for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogWindow && fragment.getClass().getPackage() == FieryVideoPushDialog.class.getPackage()) {
                return true;
            }
        }
        return false;
    }
}

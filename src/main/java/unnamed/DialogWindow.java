package unnamed;

import android.app.Activity;

import androidx.fragment.app.FragmentManager;

/**
 * A window that WindowQueue shows: it shows itself over the activity (or declines and disables
 * its queue entry) and is known in the queue by its class name.
 */
public interface DialogWindow {

    void showDialog(Activity activity, FragmentManager fragmentManager);

    String getClassName();
}

/*
 * Stand-in for the permission library's notification-listener helper (the library is not served
 * here): the access is granted when the app is among the enabled notification listeners, and is
 * asked for on the system's notification-access settings page.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

public class NotificationListenerUtils {

    public static Intent getPermissionSettingIntent(Context context) {
        return new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
    }

    public static boolean isPermissionGranted(Context context) {
        return NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName());
    }
}

/*
 * Checks a permission handler that treats the notification-listener permission on its own: its
 * intent opens the notification-listener settings page and it counts as granted once this app's
 * package is listed in the enabled_notification_listeners secure setting. Any other permission
 * falls through to the base handler, whose intent opens the app-details page.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationListenerPermissionHandlerTest {

    private static final String LISTENER = "android.permission.BIND_NOTIFICATION_LISTENER_SERVICE";

    @Test
    public void notificationAccessIsAskedOnItsSettingsPageAndGrantedOnceEnabled() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationListenerPermissionHandler handler = new NotificationListenerPermissionHandler();

        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, handler.getPermissionIntent(app, LISTENER).getAction());
        // The secure setting does not list the app yet, so the check fails before the line below
        // writes it.
        assertFalse(handler.isGrantedPermission(app, LISTENER.toLowerCase()));
        // The setting holds component names in package/class form; one entry with this app's
        // package is enough for the permission to count as granted.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                app.getPackageName() + "/" + app.getPackageName() + ".Listener");
        assertTrue(handler.isGrantedPermission(app, LISTENER));
    }

    @Test
    public void otherPermissionsGoToTheBaseHandler() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NotificationListenerPermissionHandler handler = new NotificationListenerPermissionHandler();

        // The notification-listener permission is not reported as permanently denied here.
        assertFalse(handler.isPermissionPermanentDenied(activity, LISTENER));
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                handler.getPermissionIntent(activity, "android.permission.CAMERA").getAction());
        // Other permissions take the base handler's answer, which for camera in this fresh
        // activity is permanently denied.
        assertTrue(handler.isPermissionPermanentDenied(activity, "android.permission.CAMERA"));
    }
}

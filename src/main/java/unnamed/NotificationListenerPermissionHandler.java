/*
 * Adds handling for notification listener access to the shared permission flow: for that one
 * permission it returns the settings intent and asks NotificationListenerUtils whether access is
 * on, and any other permission goes to the base class. The class is marked as requiring API 18.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

/**
 * 通知监听访问权限处理
 */
@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
public class NotificationListenerPermissionHandler extends PermissionHandlerBase {
    @Override
    public Intent getPermissionIntent(@NonNull Context context, @NonNull String permission) {
        if (PermissionUtils.isSamePermission(permission, "android.permission.BIND_NOTIFICATION_LISTENER_SERVICE")) {
            return NotificationListenerUtils.getPermissionSettingIntent(context);
        }
        return super.getPermissionIntent(context, permission);
    }

    @Override
    public boolean isGrantedPermission(@NonNull Context context, @NonNull String permission) {
        if (PermissionUtils.isSamePermission(permission, "android.permission.BIND_NOTIFICATION_LISTENER_SERVICE")) {
            return NotificationListenerUtils.isPermissionGranted(context);
        }
        return super.isGrantedPermission(context, permission);
    }

    @Override
    public boolean isPermissionPermanentDenied(@NonNull Activity activity, @NonNull String permission) {
        if (PermissionUtils.isSamePermission(permission, "android.permission.BIND_NOTIFICATION_LISTENER_SERVICE")) {
            // Never reported as permanently denied, since this access is granted on the settings
            // screen from getPermissionIntent rather than through a request dialog.
            return false;
        }
        return super.isPermissionPermanentDenied(activity, permission);
    }
}

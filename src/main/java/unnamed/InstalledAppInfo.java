/*
 * Static helpers that ask the PackageManager about an installed package: its icon, version name
 * and code, label, requested permissions, and first install and last update times. Each lookup
 * catches its failure, logs a warning tagged "InstalledAppInfoHandler" and returns a fallback
 * value: null, -1 or 0. isInstalled builds on getVersionName. getAppIconBitmap turns this app's
 * own icon into a Bitmap.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.zalreto.android.tracking.sdk.core.utils.CoreUtils;
import com.zalreto.android.tracking.sdk.core.utils.LogUtils;

/**
 * 获取已安装应用的信息类
 *
 */
public final class InstalledAppInfo {

    /**
     * 获取指定应用程序包名的应用程序图标
     *
     * @param context
     * @param packageName 要获取的应用程序的包名称
     */
    public static Drawable getAppIcon(Context context, String packageName) {
        final PackageManager pm = context.getPackageManager();

        try {
            // Flag 0 asks for no extra data. Only NameNotFoundException is caught here, so any
            // other exception reaches the caller.
            return pm.getApplicationInfo(packageName, 0).loadIcon(pm);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.w("InstalledAppInfoHandler", e.toString());
        }

        return null;
    }

    /**
     * 获取指定应用程序包名称的应用程序版本名称
     *
     * @param context
     * @param packageName 要获取的应用程序的包名称
     * @return 返回应用程序的版本号，格式通常为“``2.4.1``”
     */
    public static String getVersionName(Context context, String packageName) {
        try {
            // Catches every Exception, not just a missing package, and turns each into a logged
            // null.
            return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (Exception e) {
            LogUtils.w("InstalledAppInfoHandler", e.toString());
        }
        return null;
    }

    /**
     * 从包管理器中检索安装在此设备上的应用程序的标签
     *
     * @param context
     * @param packageName 要获取的应用程序的包名称
     * @return 返回应用程序的标签名称
     */
    public static String getAppLabel(Context context, String packageName) {
        try {
            final PackageManager pm = context.getPackageManager();
            // loadLabel returns a CharSequence, which may be a styled label: its text is taken.
            return pm.getPackageInfo(packageName, 0).applicationInfo.loadLabel(pm).toString();
        } catch (Exception e) {
            LogUtils.w("InstalledAppInfoHandler", e.toString());
        }

        return null;
    }

    /**
     * 获取指定应用程序包名称的应用程序版本号
     *
     * @param context
     * @param packageName 要获取的应用程序的包名称
     * @return 返回应用程序的版本号，失败时返回-1
     */
    public static int getVersionCode(Context context, String packageName) {
        try {
            // A real version code comes back as is; -1 is returned only when the lookup throws.
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (Exception e) {
            LogUtils.w("InstalledAppInfoHandler", e.toString());
        }
        return -1;
    }

    /**
     * 检索给定应用程序所请求的权限列表
     *
     * @param context
     * @param packageName 要获取的应用程序的包名称
     * @return 返回应用程序所请求的权限列表，每一个权限在列表中通常格式为“``android.permission.INTERNET``”
     */
    private static String[] getRequestedPermissions(Context context, String packageName) {
        try {
            // GET_PERMISSIONS is needed for requestedPermissions to be filled in on the returned
            // PackageInfo.
            return context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_PERMISSIONS).requestedPermissions;
        } catch (Exception e) {
            LogUtils.w("InstalledAppInfoHandler", e.toString());
        }
        return null;
    }

    /**
     * 获取指定应用程序包名称的应用程序第一次安装到磁盘的时间
     *
     * @param context
     * @param packageName 要获取的应用程序的包名称
     * @return 返回指定应用程序第一次安装到磁盘的时间，请注意API版本必须是 &gt;= 9，否则返回0
     */
    @SuppressLint("NewApi")
    private static long getFirstInstallTime(Context context, String packageName) {
        // Below SDK 9, and for an unknown package, the method returns 0 without calling the
        // PackageManager time fields.
        if (DeviceUtils.getSdkVersion() >= 9) {
            try {
                return context.getPackageManager().getPackageInfo(packageName, 0).firstInstallTime;
            } catch (PackageManager.NameNotFoundException e) {
                LogUtils.w("InstalledAppInfoHandler", e.toString());
            }
        }
        return 0;
    }

    /**
     * 获取指定应用程序包名称的应用程序最后一次更新到磁盘的时间
     *
     * @param context
     * @param packageName 要获取的应用程序的包名称
     * @return 返回指定应用程序最后一次更新到磁盘的时间，请注意API版本必须是 &gt;= 9，否则返回0
     */
    @SuppressLint("NewApi")
    private static long getLastUpdateTime(Context context, String packageName) {
        // Same guard and fallback as getFirstInstallTime, applied to lastUpdateTime.
        if (DeviceUtils.getSdkVersion() >= 9) {
            try {
                return context.getPackageManager().getPackageInfo(packageName, 0).lastUpdateTime;
            } catch (PackageManager.NameNotFoundException e) {
                LogUtils.w("InstalledAppInfoHandler", e.toString());
            }
        }
        return 0;
    }

    /**
     * 检查指定应用程序是否安装到此设备
     *
     * @param context
     * @param packageName 要检查的应用程序的包名
     */
    private static boolean isInstalled(Context context, String packageName) {
        // Installed means the version-name lookup returned non-null. A found package with a null
        // versionName therefore also reads as not installed.
        return (getVersionName(context, packageName) != null);
    }

    public static Bitmap getAppIconBitmap(Context localContext) {
        if (localContext == null) {
            return null;
        }
        try {
            PackageManager localPackageManager = localContext.getApplicationContext().getPackageManager();
            // Both the manager and the package name come from the application context, so the icon
            // is always this app's own, whatever context is passed.
            Drawable icon = localPackageManager.getApplicationIcon(localContext.getApplicationContext().getPackageName());
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                // Before Android O the icon is cast without a check. A non-bitmap drawable throws
                // ClassCastException, which the catch turns into null.
                return ((BitmapDrawable) icon).getBitmap();
            } else {
                // On O and later, only BitmapDrawable and AdaptiveIconDrawable are converted. Any
                // other drawable type falls through to return null.
                if (icon instanceof BitmapDrawable) {
                    return ((BitmapDrawable) icon).getBitmap();
                } else if (icon instanceof AdaptiveIconDrawable) {
                    // 处理 Android 8.0 的自适应图标
                    Bitmap bitmap = Bitmap.createBitmap(icon.getIntrinsicWidth(), icon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    // The bounds cover the whole canvas, so the adaptive icon is drawn at its
                    // intrinsic size into the new ARGB_8888 bitmap.
                    icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                    icon.draw(canvas);
                    return bitmap;
                }
            }

        } catch (Exception e) {
            // Unlike the other helpers, failures here are logged as errors and also passed to
            // CoreUtils.handleExceptions.
            LogUtils.e("InstalledAppInfoHandler", "", e);
            CoreUtils.handleExceptions(e);
        }
        return null;
    }


    /**
     * 获取指定应用程序包名称的应用程序版本名称
     *
     * @param pm
     * @param packageName 要获取的应用程序的包名称
     * @return 返回应用程序的版本号，格式通常为“``2.4.1``”
     */
    private static String getVersionName(final PackageManager pm, String packageName) {
        // Overload taking an existing PackageManager instead of a Context. It has the same
        // null-on-failure result.
        try {
            return pm.getPackageInfo(packageName, 0).versionName;
        } catch (Exception e) {
            LogUtils.w("InstalledAppInfoHandler", e.toString());
        }
        return null;
    }
}

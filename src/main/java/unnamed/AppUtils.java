package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.UUID;

/**
 * The app's own package facts and ids.
 */
public class AppUtils {

    private static final AppUtils instance = new AppUtils();

    public static AppUtils getInstance() {
        return instance;
    }

    public static String generateUUID() {
        return UUID.randomUUID().toString();
    }

    /** The installed version code, 0 if the package can't be read. */
    public long getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}

/*
 * Reports the Android SDK level the device runs, from Build.VERSION.SDK_INT.
 */
package unnamed;

import android.os.Build;

public class DeviceUtils {

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }
}

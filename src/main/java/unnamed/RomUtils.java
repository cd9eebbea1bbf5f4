/*
 * Checks for a vendor ROM by reading system properties through reflection on
 * android.os.SystemProperties; each check treats an empty value as the property being absent.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * Tells the vendor ROM from its system properties: MIUI sets ro.miui.ui.version.name, EMUI sets
 * ro.build.version.emui (for example "EmotionUI_3.1").
 */
public class RomUtils {

    public static boolean isMIUI() {
        return !TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"));
    }

    public static boolean isEMUI() {
        return !TextUtils.isEmpty(getSystemProperty("ro.build.version.emui"));
    }

    /**
     * Matches only EMUI 3.0 and 3.1, by substring; a failed lookup gives an empty string, which
     * contains neither.
     */
    public static boolean isEMUI3_x() {
        String version = getSystemProperty("ro.build.version.emui");
        return version != null && (version.contains("EmotionUI_3.0") || version.contains("EmotionUI_3.1"));
    }

    /**
     * Any failure of the reflective lookup, such as a missing class or method, gives the empty
     * string, so callers read it as the property being unset.
     */
    @SuppressLint("PrivateApi")
    static String getSystemProperty(String key) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Method get = properties.getMethod("get", String.class, String.class);
            // The empty default makes an unset property read the same as a failed lookup.
            return (String) get.invoke(null, key, "");
        } catch (Exception e) {
            return "";
        }
    }
}

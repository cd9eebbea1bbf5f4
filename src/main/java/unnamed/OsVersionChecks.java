/*
 * Caches the device maker and ROM flags in init(); each isX() then checks a ROM flag or a maker
 * name. Before init() the maker is "" and every flag is false, so all checks return false.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Tells the device maker and its ROM (MIUI, Flyme, ColorOS) from Build and the system properties,
 * read once by init(); the OPPO notch from the vendor's system feature.
 */
public class OsVersionChecks {

    public static final String OPPO_NOTCH_FEATURE = "com.oppo.feature.screen.heteromorphism";

    private static String manufacturer = "";
    private static boolean miui;
    private static boolean flyme;
    private static boolean colorOs;

    public static void init() {
        // Build.MANUFACTURER is null-guarded and lowercased with Locale.ROOT, so the comparisons
        // below do not depend on the device's default locale.
        manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.ROOT);
        miui = RomUtils.isMIUI();
        flyme = Build.DISPLAY != null && Build.DISPLAY.toLowerCase(Locale.ROOT).contains("flyme");
        colorOs = !TextUtils.isEmpty(RomUtils.getSystemProperty("ro.build.version.opporom"));
    }

    public static boolean isXiaomi() {
        // Either signal suffices, so a rebranded MIUI device still counts as Xiaomi.
        return miui || "xiaomi".equals(manufacturer);
    }

    public static boolean isMeizu() {
        return flyme || "meizu".equals(manufacturer);
    }

    public static boolean isSamsung() {
        return "samsung".equals(manufacturer);
    }

    public static boolean isOppo() {
        return colorOs || "oppo".equals(manufacturer);
    }

    public static boolean isOppoNotch() {
        Context context = AppContextHolder.getInstance().getContext();
        // A null context yields false rather than failing, so this is only true once the context
        // holder is filled.
        return isOppo() && context != null && context.getPackageManager().hasSystemFeature(OPPO_NOTCH_FEATURE);
    }
}

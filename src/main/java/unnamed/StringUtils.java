package unnamed;

import android.text.TextUtils;

/**
 * String checks.
 */
public class StringUtils {

    /** True for a non-empty string of decimal digits only. */
    public static boolean isNumeric(String str) {
        return !TextUtils.isEmpty(str) && TextUtils.isDigitsOnly(str);
    }
}

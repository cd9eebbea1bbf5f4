package unnamed;

import java.util.Locale;

/**
 * Time texts for countdowns.
 */
public class TimeFormatUtils {

    /** A remaining time as "HH:mm:ss": 3,723,000 ms gives "01:02:03"; below 0 counts as 0. */
    public static String getCountTimeFromLong(long millis) {
        long seconds = Math.max(0, millis) / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}

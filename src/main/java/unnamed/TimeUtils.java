package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's clock: the server's time as the app last learned it; and the times a chat shows.
 */
public class TimeUtils {
    /** Messages closer in time than this share one time header. */
    private static final long NEAR_ENOUGH_MS = 5 * 60 * 1000;

    public static long getAppCurrentTime() {
        return ServerTimeProvider.get().getRealTime();
    }

    /** The date in the pattern (SimpleDateFormat's), in the device's locale and time zone. */
    public static String getTimeString(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /** Whether two times (ms) are less than five minutes apart, in either order. */
    public static boolean isNearEnough(long time, long otherTime) {
        return Math.abs(time - otherTime) < NEAR_ENOUGH_MS;
    }
}

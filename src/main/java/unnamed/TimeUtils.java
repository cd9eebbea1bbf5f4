package unnamed;

/**
 * The app's clock: the server's time as the app last learned it.
 */
public class TimeUtils {

    public static long getAppCurrentTime() {
        return ServerTimeProvider.get().getRealTime();
    }
}

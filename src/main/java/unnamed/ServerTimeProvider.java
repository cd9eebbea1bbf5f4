package unnamed;

/**
 * The time the app reckons in, in ms since the epoch: the device clock.
 */
public class ServerTimeProvider {

    private static final ServerTimeProvider instance = new ServerTimeProvider();

    public static ServerTimeProvider get() {
        return instance;
    }

    public long getRealTime() {
        return System.currentTimeMillis();
    }
}

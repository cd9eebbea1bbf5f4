package unnamed;

import android.os.SystemClock;

/**
 * The monotonic clock of the OMID pieces: nanoseconds since boot.
 */
public final class Clock {

    private Clock() {
    }

    public static long nanoTime() {
        return SystemClock.elapsedRealtimeNanos();
    }
}

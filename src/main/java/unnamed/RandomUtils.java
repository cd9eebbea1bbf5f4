package unnamed;

import java.util.Random;

/**
 * Random picks.
 */
public class RandomUtils {

    private static final Random RANDOM = new Random();

    /** A random index from 0 to bound - 1. */
    public static int getRandom(int bound) {
        return RANDOM.nextInt(bound);
    }

    /** True with the given chance in percent: 0 never, 100 always. */
    public static boolean isEnable(int percent) {
        return RANDOM.nextInt(100) < percent;
    }
}

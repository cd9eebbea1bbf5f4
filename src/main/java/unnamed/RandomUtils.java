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
}

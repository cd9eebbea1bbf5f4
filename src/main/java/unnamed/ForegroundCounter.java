package unnamed;

import java.util.HashSet;
import java.util.Set;

/**
 * What is in the foreground: the open pages (by their deep-link address) that shield the user from
 * in-app pushes while they are open, and a count of the call cards and match pages up (each
 * increase paired with one decrease, never below 0).
 */
public class ForegroundCounter {

    private static final ForegroundCounter instance = new ForegroundCounter();

    private final Set<String> shieldPages = new HashSet<>();
    private int count;

    public static ForegroundCounter getInstance() {
        return instance;
    }

    public synchronized void addShieldPage(String page) {
        shieldPages.add(page);
    }

    public synchronized void removeShieldPage(String page) {
        shieldPages.remove(page);
    }

    public synchronized boolean isShieldPage(String page) {
        return shieldPages.contains(page);
    }

    public synchronized void increase() {
        count++;
    }

    public synchronized void decrease() {
        count = Math.max(0, count - 1);
    }
}

package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The fairy-board users' avatars (URLs) that the home fairy-board entry shows.
 */
public class FairyBoardAvatarPool {
    private static final List<String> avatars = new ArrayList<>();

    public static synchronized void setAvatars(List<String> fairyBoardAvatars) {
        avatars.clear();
        avatars.addAll(fairyBoardAvatars);
    }

    /** Up to count avatars of the pool, in a random order. */
    public static synchronized List<String> getRandomAvatars(int count) {
        List<String> shuffled = new ArrayList<>(avatars);
        Collections.shuffle(shuffled);
        return new ArrayList<>(shuffled.subList(0, Math.min(count, shuffled.size())));
    }
}

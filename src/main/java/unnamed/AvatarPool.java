package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The real users' avatars (URLs) that the match entries show, as last fetched from the server.
 */
public class AvatarPool {
    private static final AvatarPool instance = new AvatarPool();
    private final List<String> avatars = new ArrayList<>();

    public static AvatarPool get() {
        return instance;
    }

    public synchronized void setRealAvatar(List<String> realAvatars) {
        avatars.clear();
        avatars.addAll(realAvatars);
    }

    /** Up to count avatars of the pool, in a random order. */
    public synchronized List<String> getRandomAvatars(int count) {
        List<String> shuffled = new ArrayList<>(avatars);
        Collections.shuffle(shuffled);
        return new ArrayList<>(shuffled.subList(0, Math.min(count, shuffled.size())));
    }
}

package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Per signed-in user, the last known online status of the users it subscribed to (0 offline,
 * 1 online, 2 busy), as the server pushes them.
 */
public class UserStatusManager {
    private static final UserStatusManager instance = new UserStatusManager();
    private final Map<Long, Map<Long, Integer>> statuses = new ConcurrentHashMap<>();

    public static UserStatusManager getInstance() {
        return instance;
    }

    /** The statuses known to user uid (created empty on first use). */
    public Map<Long, Integer> get(long uid) {
        return statuses.computeIfAbsent(uid, k -> new ConcurrentHashMap<>());
    }

    public void destroy(long uid) {
        statuses.remove(uid);
    }
}

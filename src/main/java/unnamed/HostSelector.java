package unnamed;

import java.util.List;

/**
 * Picks the IM server for a user: the same user always gets the same one of a list.
 */
public class HostSelector {
    public static String select(List<String> servers, String key) {
        return servers.get(Math.floorMod(key.hashCode(), servers.size()));
    }
}

/*
 * Checks the user config's comma-separated discoverPages value for the exact entries hot and card.
 */
package unnamed;

import com.fennevo.live.data.source.http.response.UserConfigResponse;

import java.util.Arrays;
import java.util.List;

/**
 * Which discover pages the user's config turns on (discoverPages: "hot", "card", comma-separated).
 */
public class DiscoverPageChecker {

    public static boolean hasHotPage(UserConfigResponse config) {
        return pages(config).contains("hot");
    }

    public static boolean hasCardPage(UserConfigResponse config) {
        return pages(config).contains("card");
    }

    private static List<String> pages(UserConfigResponse config) {
        String pages = config.getDiscoverPages();
        // The split does not trim, so "hot,card" gives [hot, card] but "hot, card" gives " card",
        // which does not match; a null value gives an empty list.
        return pages == null ? List.of() : Arrays.asList(pages.split(","));
    }
}

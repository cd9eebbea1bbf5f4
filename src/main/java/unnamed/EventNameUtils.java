package unnamed;

/**
 * Maps the public names of Analytics' automatic events to their internal names.
 */
public final class EventNameUtils {

    private static final String[] PUBLIC_NAMES = {"ad_activeview", "ad_click", "ad_exposure", "ad_query",
            "ad_reward", "adunit_exposure", "app_background", "app_clear_data", "app_exception", "app_remove",
            "app_upgrade", "app_update", "ga_campaign", "error", "first_open", "first_visit", "in_app_purchase",
            "notification_dismiss", "notification_foreground", "notification_open", "notification_receive",
            "os_update", "session_start", "session_start_with_rollout", "user_engagement", "ad_impression",
            "screen_view", "ga_extra_parameter", "firebase_campaign"};
    private static final String[] INTERNAL_NAMES = {"_aa", "_ac", "_xa", "_aq",
            "_ar", "_xu", "_ab", "_cd", "_ae", "_ui",
            "_ug", "_au", "_cmp", "_err", "_f", "_v", "_iap",
            "_nd", "_nf", "_no", "_nr",
            "_ou", "_s", "_ssr", "_e", "_ai",
            "_vs", "_ep", "_cmp"};

    private EventNameUtils() {
    }

    /**
     * The internal name of a public event name, or the name itself when it has none.
     */
    public static String mapEventName(String name) {
        for (int i = 0; i < PUBLIC_NAMES.length; i++) {
            if (PUBLIC_NAMES[i].equals(name)) {
                return INTERNAL_NAMES[i];
            }
        }
        return name;
    }
}

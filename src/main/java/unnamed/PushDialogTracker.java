package unnamed;

import android.app.Activity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Events of the push dialogs: shown, clicked (which action, how long after showing) and closed.
 * type is the dialog's number in the events, uids the users it shows, pageName the page it shows
 * over and pageNode where it came from.
 */
public class PushDialogTracker {

    public static void pushDialogShowEvent(String type, List<String> uids, String pageName, String pageNode) {
        send("push_dialog_show", type, uids, pageName, pageNode, new HashMap<>());
    }

    public static void pushDialogClickEvent(List<String> uids, String type, String action, long duration, int position,
                                            String pageName, String pageNode) {
        Map<String, Object> params = new HashMap<>();
        params.put("action", action);
        params.put("duration", duration);
        params.put("position", position);
        send("push_dialog_click", type, uids, pageName, pageNode, params);
    }

    public static void pushDialogCloseEvent(List<String> uids, String type, long duration, String reason,
                                            String pageName, String pageNode) {
        Map<String, Object> params = new HashMap<>();
        params.put("duration", duration);
        params.put("reason", reason == null ? "" : reason);
        send("push_dialog_close", type, uids, pageName, pageNode, params);
    }

    /** The page (activity) the user is on, or "" when none lives. */
    public static String getPushPageName() {
        Activity activity = ActivityTracker.getInstance().getTopActivity();
        return activity == null ? "" : activity.getClass().getSimpleName();
    }

    private static void send(String event, String type, List<String> uids, String pageName, String pageNode,
                             Map<String, Object> params) {
        params.put("type", type);
        params.put("uids", uids == null ? "" : String.join(",", uids));
        params.put("page_name", pageName);
        params.put("page_node", pageNode);
        EventTracker.getInstance().sendEvent(event, params);
    }
}

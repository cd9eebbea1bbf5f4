package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Analytics events of the gift features.
 */
public class GiftAnalytics {

    /** The gift bubble guide was shown on the given page (2: party). */
    public static void sendGiftBubbleGuideShow(int page) {
        EventCenter.getInstance().sendEvent("gift_bubble_guide_show", params(page, null));
    }

    /** The gift bubble guide was clicked: area 1 is the bubble, 0 the gift button under it. */
    public static void sendGiftBubbleGuideClick(int page, int area) {
        EventCenter.getInstance().sendEvent("gift_bubble_guide_click", params(page, area));
    }

    private static JSONObject params(int page, Integer area) {
        JSONObject params = new JSONObject();
        try {
            params.put("page", page);
            if (area != null) {
                params.put("area", area);
            }
        } catch (JSONException ignored) {
        }
        return params;
    }
}

package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parameters of the "giftpage_show" event: where the gift page was opened, which page type
 * (0 panel, 3 quick-gift strip) and the user the gifts go to.
 */
public class GiftPageEvent extends JSONObject {
    public GiftPageEvent(String from, int type, String uid) {
        try {
            put("from", from);
            put("type", type);
            put("uid", uid);
        } catch (JSONException e) {
            ErrorLogger.d("GiftPageEvent", e);
        }
    }
}

package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports taps in a chat with one user ("im_click": what was tapped, with whom).
 */
public class EventDispatcher {

    private final long peerUid;

    public EventDispatcher(long peerUid) {
        this.peerUid = peerUid;
    }

    public void dispatchIMClickEvent(String type) {
        JSONObject params = new JSONObject();
        try {
            params.put("type", type);
            params.put("uid", peerUid);
        } catch (JSONException e) {
            ErrorLogger.e(e);
        }
        EventCenter.getInstance().sendEvent("im_click", params);
    }
}

package unnamed;

import com.fennevo.live.data.im.IMLiveUserWrapper;
import com.module.common.analytics.tga.VideoCallTrackerInfo;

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

    /** A request to turn a super call into a friend call started (enterType "1" auto, "2" asked). */
    public static void sendScToFcStart(IMLiveUserWrapper user, VideoCallTrackerInfo trackerInfo, int gold, String enterType) {
        EventCenter.getInstance().sendEvent("sc_to_fc_start", scToFcParams(user, trackerInfo, gold, enterType, null));
    }

    /** Its result: buttonType "2" done, "1" the peer is busy, "0" failed. */
    public static void sendScToFcResult(IMLiveUserWrapper user, VideoCallTrackerInfo trackerInfo, int gold, String enterType, String buttonType) {
        EventCenter.getInstance().sendEvent("sc_to_fc_result", scToFcParams(user, trackerInfo, gold, enterType, buttonType));
    }

    private static JSONObject scToFcParams(IMLiveUserWrapper user, VideoCallTrackerInfo trackerInfo, int gold, String enterType, String buttonType) {
        JSONObject params = new JSONObject();
        try {
            params.put("to_uid", user.getImUser().getUid());
            params.put("room_id", user.getRoomId());
            if (trackerInfo != null) {
                params.put("from", trackerInfo.source);
                params.put("price", trackerInfo.price);
            }
            params.put("gold", gold);
            params.put("enter_type", enterType);
            if (buttonType != null) {
                params.put("button_type", buttonType);
            }
        } catch (JSONException ignored) {
        }
        return params;
    }
}

package unnamed;

import java.util.HashMap;

/**
 * The fields of a video-call event: the peer, the user's balance, where the call came from, its
 * price, type and rooms; more fields are put by name.
 */
public class CallEventParams extends HashMap<String, Object> {

    public CallEventParams(String toUid, String toUserType, int userAsset, String from, String pageNode, int price,
                           int callType, String roomId, String video, String realRoomId, boolean groupCall) {
        put("to_uid", toUid);
        put("to_user_type", toUserType);
        put("user_asset", userAsset);
        put("from", from);
        put("page_node", pageNode);
        put("price", price);
        put("call_type", callType);
        put("room_id", roomId);
        put("video", video);
        put("real_room_id", realRoomId);
        put("is_group_call", groupCall ? 1 : 0);
    }
}

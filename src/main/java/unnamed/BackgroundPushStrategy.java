package unnamed;

import android.content.Context;

import com.fennevo.live.R;
import com.fennevo.live.app.VideoChatApp;
import com.fennevo.live.data.source.http.response.FairyBoardResponseData;
import com.fennevo.live.module.lrpush.PushDialogType;

import java.util.List;

/**
 * A push rule that runs while the app is in the background: each push is a notification
 * (PushNotificationHelper) of what the push dialog of its type would show, a diamond offer or
 * one of the anchors; a simulated call rings.
 */
public class BackgroundPushStrategy extends PushStrategy {

    @Override
    public boolean isForegroundTask() {
        return false;
    }

    @Override
    protected void push(PushDialogType type) {
        Context context = VideoChatApp.get();
        if (type == PushDialogType.DIAMOND || type == PushDialogType.NEW_DIAMOND) {
            int title = type == PushDialogType.DIAMOND ? R.string.push_title_diamond : R.string.push_title_new_diamond;
            RemoteDataRepository.getDiamondLimitData(shop -> PushNotificationHelper.showDiamondNotification(context, shop,
                    type, context.getString(title), "push"));
            return;
        }
        RemoteDataRepository.getFairyBoardData(data -> {
            List<FairyBoardResponseData.FairyBoardResponse> records = data == null ? null : data.getRecords();
            if (records == null || records.isEmpty()) {
                return;
            }
            FairyBoardResponseData.FairyBoardResponse anchor = records.get(RandomUtils.getRandom(records.size()));
            if (type == PushDialogType.SIMULATION_CALL || type == PushDialogType.SIMULATION_CALL_POPUP) {
                PushNotificationHelper.showCallNotification(context, anchor, type.index, "push");
            } else {
                PushNotificationHelper.showCommonNotification(context, context.getString(R.string.push_notification_anchor,
                        anchor.getUsername()), anchor.getAvatar(), type.index, "push", type != PushDialogType.ADD_FRIEND);
            }
        }, type);
    }
}

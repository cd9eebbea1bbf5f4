package unnamed;

import com.android.im.model.imstatus.SubOnlineStatusInfo;

import java.util.ArrayList;

/**
 * Online statuses of subscribed users, as the server pushes them.
 */
public interface OnlineStatusHandler {
    void onlineStatusChanged(ArrayList<SubOnlineStatusInfo> list);
}

package unnamed;

import com.android.im.model.notify.SingleNotifyInfo;

import java.util.List;

/**
 * A SysNotifyHandler that wants the live reports only (the call page's notices and warnings).
 */
public interface LiveReportListener extends SysNotifyHandler {
    @Override
    void onLiveReport(List<SingleNotifyInfo> list);
}

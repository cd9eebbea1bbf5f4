package unnamed;

import com.android.im.model.notify.SingleNotifyInfo;
import com.android.im.model.notify.SysNotify;

import java.util.List;

/**
 * System notices from the IM server: a plain notice, a payment, a live report. Each has an empty
 * default, so a handler overrides the ones it wants.
 */
public interface SysNotifyHandler {
    default void onSysNotify(SysNotify notify) {
    }

    default void onPayment(Payment payment) {
    }

    default void onLiveReport(List<SingleNotifyInfo> list) {
    }
}

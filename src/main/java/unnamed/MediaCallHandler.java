package unnamed;

import com.android.im.model.mediacall.IMMediaCallConnectInfo;
import com.android.im.model.mediacall.IMMediaCallErrorInfo;
import com.android.im.model.mediacall.IMMediaCallFinishInfo;
import com.android.im.model.mediacall.IMMediaCallPermissionInfo;
import com.android.im.model.mediacall.IMMultiMediaCallPermissionInfo;

/**
 * Call events from the IM server: an incoming call, the call connected, finished, an error, and
 * the time permissions. Each has an empty default, so a handler overrides the ones it wants.
 */
public interface MediaCallHandler {
    default void onComingIn(IMMediaCallConnectInfo info) {
    }

    default void onConnected(IMMediaCallConnectInfo info) {
    }

    default void onFinished(IMMediaCallFinishInfo info) {
    }

    default void onError(IMMediaCallErrorInfo info) {
    }

    default void onPermission(IMMediaCallPermissionInfo info) {
    }

    default void onPermission(IMMultiMediaCallPermissionInfo info) {
    }
}

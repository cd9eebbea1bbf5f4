/*
 * Stand-in for the runtime-permission library's result callback (the library is not served here).
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.List;

public interface PermissionCallback {

    /** The granted permissions; isAll when every asked permission is granted. */
    void onGranted(@NonNull List<String> permissions, boolean isAll);

    /** The denied permissions; isNeverAsk when one of them may not be asked again. */
    void onDenied(@NonNull List<String> permissions, boolean isNeverAsk);
}

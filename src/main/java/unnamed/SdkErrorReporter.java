package unnamed;

import android.annotation.SuppressLint;

import com.zalreto.android.tracking.sdk.core.APCore;
import com.zalreto.android.tracking.sdk.core.analytics.EventType;
import com.zalreto.android.tracking.sdk.core.utils.CoreUtils;

import java.util.Map;

public final class SdkErrorReporter {
    @SuppressLint({"DefaultLocale"})
    public static void reportInternalErrorEvent(String info, String message) {
        int lineNumber;
        String methodName;
        String className;
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        if (stackTrace.length > 0) {
            // Frame 1 is used as the reporting location.
            className = stackTrace[1].getClassName();
            methodName = stackTrace[1].getMethodName();
            lineNumber = stackTrace[1].getLineNumber();
        } else {
            lineNumber = 0;
            className = "";
            methodName = className;
        }
        // For example, class "Foo", line 42 and method "bar" give "Foo:42##[bar]". %d uses the
        // default locale.
        String tag = String.format("%s:%d##[%s]", new Object[]{className, lineNumber, methodName});
        Map<String, Object> map = MapUtils.fromArrays(new String[]{"tag", "info", "msg"}, new Object[]{tag, info, message});
        // The event is sent only when the map is non-empty.
        if (CoreUtils.isNotEmpty(map)) {
            ErrorEventTracker.getInstance().onErrorEvent(APCore.getSessionId(), EventType.SDK_TERMINAL_STATUS_CODE_INTERNAL_ERROR.code, JsonUtils.toJson(map).toString(), System.currentTimeMillis());
        }
    }

    public static void reportSdkErrEvent(EventType eventType, Map<String, Object> map) {
        long timestamp = System.currentTimeMillis();
        ErrorEventTracker.getInstance().onErrorEvent(APCore.getSessionId(), eventType.code, JsonUtils.toJson(map).toString(), timestamp);
    }

    /**
     * Same as the public overload, but the caller supplies the timestamp.
     */
    private static void reportSdkErrEvent(EventType eventType, Map<String, Object> map, long timestamp) {
        ErrorEventTracker.getInstance().onErrorEvent(APCore.getSessionId(), eventType.code, JsonUtils.toJson(map).toString(), timestamp);
    }
}

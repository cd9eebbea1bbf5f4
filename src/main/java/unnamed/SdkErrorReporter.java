/*
 * Sends SDK error events to the error-event tracker under the current session ID, with details
 * serialised as a JSON map. reportInternalErrorEvent finds its caller in the stack trace and
 * reports a class:line##[method] tag with the info and message.
 */
package unnamed;

import android.annotation.SuppressLint;

import com.zalreto.android.tracking.sdk.core.APCore;
import com.zalreto.android.tracking.sdk.core.analytics.EventType;
import com.zalreto.android.tracking.sdk.core.utils.CoreUtils;
import com.zalreto.android.tracking.sdk.core.utils.MapUtils;

import java.util.Map;

public final class SdkErrorReporter {
    @SuppressLint({"DefaultLocale"})
    public static void reportInternalErrorEvent(String info, String message) {
        int lineNumber;
        String methodName;
        String className;
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        // With no frames, class and method are empty and the line is 0, giving the tag ":0##[]".
        if (stackTrace.length > 0) {
            // The caller's frame, the one after this class's own, is the reporting location.
            StackTraceElement caller = stackTrace[callerIndex(stackTrace)];
            className = caller.getClassName();
            methodName = caller.getMethodName();
            lineNumber = caller.getLineNumber();
        } else {
            lineNumber = 0;
            className = "";
            methodName = className;
        }
        String tag = String.format("%s:%d##[%s]", className, lineNumber, methodName);
        Map<String, Object> map = MapUtils.fromArrays(new String[]{"tag", "info", "msg"}, new Object[]{tag, info, message});
        if (CoreUtils.isNotEmpty(map)) {
            ErrorEventTracker.getInstance().onErrorEvent(APCore.getSessionId(), EventType.SDK_TERMINAL_STATUS_CODE_INTERNAL_ERROR.code, JsonUtils.toJson(map).toString(), System.currentTimeMillis());
        }
    }

    /**
     * Returns the index after the first frame of this class, e.g. frames [Thread.getStackTrace,
     * SdkErrorReporter.reportInternalErrorEvent, Foo.bar] give 2; the loop stops one short of the
     * end so i + 1 stays in range, and with no match the last frame is used.
     */
    private static int callerIndex(StackTraceElement[] stackTrace) {
        for (int i = 0; i < stackTrace.length - 1; i++) {
            if (SdkErrorReporter.class.getName().equals(stackTrace[i].getClassName())) {
                return i + 1;
            }
        }
        return stackTrace.length - 1;
    }

    public static void reportSdkErrEvent(EventType eventType, Map<String, Object> map) {
        long timestamp = System.currentTimeMillis();
        ErrorEventTracker.getInstance().onErrorEvent(APCore.getSessionId(), eventType.code, JsonUtils.toJson(map).toString(), timestamp);
    }

    private static void reportSdkErrEvent(EventType eventType, Map<String, Object> map, long timestamp) {
        ErrorEventTracker.getInstance().onErrorEvent(APCore.getSessionId(), eventType.code, JsonUtils.toJson(map).toString(), timestamp);
    }
}

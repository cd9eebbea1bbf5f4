/*
 * Writes a message or Throwable to Logcat at debug, info, warn or error level, and every overload
 * ends in log.
 */
package unnamed;

import android.util.Log;

/**
 * Logs a message or a Throwable, with the caller's tag or a default one.
 */
public class ErrorLogger {

    private static final String DEFAULT_TAG = "ErrorLogger";

    public static void d(Object message) {
        d(DEFAULT_TAG, message);
    }

    public static void d(String tag, Object message) {
        log(Log.DEBUG, tag, message);
    }

    public static void i(Object message) {
        i(DEFAULT_TAG, message);
    }

    public static void i(String tag, Object message) {
        log(Log.INFO, tag, message);
    }

    public static void w(String tag, Object message) {
        log(Log.WARN, tag, message);
    }

    public static void e(Object message) {
        e(DEFAULT_TAG, message);
    }

    public static void e(String tag, Object message) {
        log(Log.ERROR, tag, message);
    }

    private static void log(int priority, String tag, Object message) {
        // A Throwable is logged as its full stack trace; anything else goes through
        // String.valueOf, so a null message prints as null.
        String text = message instanceof Throwable ? Log.getStackTraceString((Throwable) message) : String.valueOf(message);
        // A null tag falls back to DEFAULT_TAG.
        Log.println(priority, tag == null ? DEFAULT_TAG : tag, text);
    }
}

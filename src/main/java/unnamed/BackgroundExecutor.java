package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread.
 */
public class BackgroundExecutor {

    private static final Handler UI_HANDLER = new Handler(Looper.getMainLooper());

    public static void runOnUIThread(Runnable runnable) {
        UI_HANDLER.post(runnable);
    }
}

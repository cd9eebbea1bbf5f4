package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work on the main (UI) thread, or off it on a small background pool.
 */
public class BackgroundExecutor {

    private static final Handler UI_HANDLER = new Handler(Looper.getMainLooper());
    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool();

    public static void runOnUIThread(Runnable runnable) {
        UI_HANDLER.post(runnable);
    }

    public static void runOnUIThread(Runnable runnable, long delayMillis) {
        UI_HANDLER.postDelayed(runnable, delayMillis);
    }

    /** Drops a run that runOnUIThread has posted and that has not run yet. */
    public static void removeUICallback(Runnable runnable) {
        UI_HANDLER.removeCallbacks(runnable);
    }

    public static void execute(Runnable runnable) {
        BACKGROUND.execute(runnable);
    }

    /** Runs the task's work in the background and hands its result to onSuccess on the main thread. */
    public static <T> void execute(BackgroundTask<T> task) {
        BACKGROUND.execute(() -> {
            T result = task.doInBackground();
            runOnUIThread(() -> task.onSuccess(result));
        });
    }
}

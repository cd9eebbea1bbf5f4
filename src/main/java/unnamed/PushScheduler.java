package unnamed;

import android.os.Handler;

import java.util.concurrent.TimeUnit;

/**
 * Runs tasks on a Handler's thread: first after a delay, then again at a fixed period, until the
 * task is cancelled.
 */
public class PushScheduler {

    private final Handler handler;

    public PushScheduler(Handler handler) {
        this.handler = handler;
    }

    public ScheduledTask schedule(Runnable runnable, long initialDelay, long period, TimeUnit unit) {
        ScheduledTask task = new ScheduledTask(runnable, unit.toMillis(period));
        handler.postDelayed(task, unit.toMillis(initialDelay));
        return task;
    }

    public void cancel(ScheduledTask task) {
        task.cancelled = true;
        handler.removeCallbacks(task);
    }

    /** One scheduled task; it runs again one period after each run ends. */
    public class ScheduledTask implements Runnable {
        private final Runnable runnable;
        private final long periodMillis;
        private boolean cancelled;

        ScheduledTask(Runnable runnable, long periodMillis) {
            this.runnable = runnable;
            this.periodMillis = periodMillis;
        }

        @Override
        public void run() {
            if (cancelled) {
                return;
            }
            runnable.run();
            if (!cancelled) {
                handler.postDelayed(this, periodMillis);
            }
        }
    }
}

/*
 * Runs submitted tasks on at most one worker thread, started on demand and let go after 30 idle
 * units of the given time unit.
 */
package unnamed;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class AnalyticsExecutor extends ThreadPoolExecutor {

    public AnalyticsExecutor(final FirebaseAnalytics analytics, int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue workQueue) {
        super(0, 1, 30L, unit, workQueue);
    }
}

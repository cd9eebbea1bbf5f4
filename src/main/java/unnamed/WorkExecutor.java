/*
 * Lazily created singleton that runs submitted tasks one at a time on a single background thread.
 * execWorkTask creates the pool on first use and again after destroy. destroy calls shutdownNow,
 * which interrupts the running task and discards queued ones.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WorkExecutor {
    public static volatile WorkExecutor instance;
    public ExecutorService workExecutor;


    public static WorkExecutor getInstance() {
        // The volatile field makes this double-checked locking publish a fully constructed
        // instance.
        if (instance == null) {
            synchronized (WorkExecutor.class) {
                if (instance == null) {
                    instance = new WorkExecutor();
                }
            }
        }
        return instance;
    }


    private WorkExecutor() {
    }


    /**
     * Reached only from the synchronized execWorkTask, so the pool swap happens under the instance
     * lock.
     */
    private void initWorkLoopGroup() {
        destroy();
        workExecutor = Executors.newFixedThreadPool(1);
    }


    public synchronized void destroy() {
        if (workExecutor != null) {
            try {
                workExecutor.shutdownNow();
            } catch (Throwable t) {
                t.printStackTrace();
            } finally {
                workExecutor = null;
            }
        }
    }


    public synchronized void execWorkTask(Runnable run) {
        if (workExecutor == null) {
            initWorkLoopGroup();
        }
        workExecutor.execute(run);
    }

}

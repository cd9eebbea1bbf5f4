/*
 * Runs TaskRequest objects one at a time in arrival order. enqueue registers the queue as each
 * task's completion listener. Each completion clears currentTask and starts the next queued task,
 * passing it a single-thread executor.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskQueue implements TaskRequest.TaskCompletionListener {

    public final ArrayDeque<TaskRequest> pendingTasks = new ArrayDeque<>();
    public TaskRequest currentTask = null;

    public final BlockingQueue<Runnable> taskQueue = new LinkedBlockingQueue<>();
    /**
     * One core thread and one maximum thread, so work submitted here runs on one thread at a time.
     */
    public final ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS, taskQueue);

    private void runNext() {
        currentTask = pendingTasks.poll();
        if (currentTask != null) {
            currentTask.start(executor);
        }
    }

    @Override
    public void onTaskCompleted(TaskRequest task) {
        currentTask = null;
        runNext();
    }

    public void enqueue(TaskRequest task) {
        task.setCompletionListener(this);
        pendingTasks.add(task);
        // While a task is running, the new task waits in pendingTasks until onTaskCompleted starts
        // it.
        if (currentTask == null) {
            runNext();
        }
    }

}

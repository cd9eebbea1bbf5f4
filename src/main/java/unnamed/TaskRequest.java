package unnamed;

import android.os.AsyncTask;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * One job of TaskQueue: its work runs on the queue's executor, and its listener hears of the end
 * on the main thread.
 */
public abstract class TaskRequest extends AsyncTask<Object, Void, String> {

    public interface TaskCompletionListener {
        void onTaskCompleted(TaskRequest task);
    }

    private TaskCompletionListener completionListener;

    public void setCompletionListener(TaskCompletionListener completionListener) {
        this.completionListener = completionListener;
    }

    public void start(ThreadPoolExecutor executor) {
        executeOnExecutor(executor);
    }

    @Override
    protected void onPostExecute(String result) {
        if (completionListener != null) {
            completionListener.onTaskCompleted(this);
        }
    }
}

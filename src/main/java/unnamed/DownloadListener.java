/*
 * Adapts FileDownloader's listener hooks to the app's abstract on* methods, each getting the
 * library task wrapped in a DownloadTask. A subclass implements the six on* methods and is handed
 * to FileDownloader as a FileDownloadListener. The library then calls the protected hooks, which
 * pass byte counts and errors on unchanged.
 */
package unnamed;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;

/**
 * FileDownloader's listener under the app's names: pending is onStarted, and each other state
 * goes to its on* method with the task.
 */
public abstract class DownloadListener extends FileDownloadListener {

    public abstract void onStarted(DownloadTask task, int soFarBytes, int totalBytes);

    public abstract void onProgress(DownloadTask task, int soFarBytes, int totalBytes);

    public abstract void onCompleted(DownloadTask task);

    public abstract void onPaused(DownloadTask task, int soFarBytes, int totalBytes);

    public abstract void onError(DownloadTask task, Throwable e);

    public abstract void onWarn(DownloadTask task);

    @Override
    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        // Each callback wraps the task in a fresh DownloadTask, so wrappers from two callbacks of
        // one download are different objects; compare downloads by getUrl or getPath.
        onStarted(new DownloadTask(task), soFarBytes, totalBytes);
    }

    @Override
    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        onProgress(new DownloadTask(task), soFarBytes, totalBytes);
    }

    @Override
    protected void completed(BaseDownloadTask task) {
        onCompleted(new DownloadTask(task));
    }

    @Override
    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        onPaused(new DownloadTask(task), soFarBytes, totalBytes);
    }

    @Override
    protected void error(BaseDownloadTask task, Throwable e) {
        onError(new DownloadTask(task), e);
    }

    @Override
    protected void warn(BaseDownloadTask task) {
        onWarn(new DownloadTask(task));
    }
}

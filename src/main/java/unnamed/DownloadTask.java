package unnamed;

import com.liulishuo.filedownloader.BaseDownloadTask;

/**
 * A FileDownloader task as DownloadListener's callbacks hand it over: its URL and its file.
 */
public class DownloadTask {

    private final BaseDownloadTask task;

    public DownloadTask(BaseDownloadTask task) {
        this.task = task;
    }

    public String getUrl() {
        return task.getUrl();
    }

    public String getPath() {
        return task.getPath();
    }
}

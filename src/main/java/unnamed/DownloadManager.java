package unnamed;

import com.fennevo.live.app.VideoChatApp;
import com.liulishuo.filedownloader.FileDownloader;

/**
 * FileDownloader under the app's name: one downloader for the app, set up with the app's context
 * on first use; its tasks run in FileDownloader's download service.
 */
public class DownloadManager extends FileDownloader {

    private static final class Holder {
        static final DownloadManager INSTANCE = create();

        private static DownloadManager create() {
            FileDownloader.setup(VideoChatApp.get());
            return new DownloadManager();
        }
    }

    public static DownloadManager getImpl() {
        return Holder.INSTANCE;
    }
}

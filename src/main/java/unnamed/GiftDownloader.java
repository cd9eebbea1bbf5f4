/*
 * Downloads gift archives as zip files into a gift folder under the app's files directory, and
 * unzips each into a folder named by its encoded URL. One shared instance drives DownloadManager
 * with itself as listener. downloadingUrls holds URLs in progress so that repeated downloadGift
 * calls skip them. The completion, error and pause callbacks remove the URL again. A gift counts
 * as done only when its unpacked folder exists.
 */
package unnamed;

import com.fennevo.live.app.VideoChatApp;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class GiftDownloader extends DownloadListener {
    public static final String TAG = "p51";
    public Set<String> downloadingUrls = Collections.synchronizedSet(new HashSet<>());
    /**
     * Created eagerly, so the constructor runs when the class initializes and needs
     * VideoChatApp.get() to be ready by then.
     */
    public static final GiftDownloader instance = new GiftDownloader();
    public DownloadManager downloader;
    public File giftDir;

    public static GiftDownloader get() {
        return instance;
    }

    private GiftDownloader() {
        this.giftDir = new File(VideoChatApp.get().getFilesDir(), "gift/");
        downloader = DownloadManager.getImpl();
        downloader.setMaxNetworkThreadCount(1);
        // The folder is created only once; the result of mkdirs is logged but not acted on.
        if (!giftDir.exists()) {
            boolean result = giftDir.mkdirs();
            ErrorLogger.i(TAG, "create gift folder result:" + result);
        }
    }

    @Override
    public void onStarted(DownloadTask task, int soFarBytes, int totalBytes) {
    }

    @Override
    public void onCompleted(DownloadTask task) {
        ErrorLogger.d(TAG, "completed");
        String taskPath = task.getPath();
        try {
            // Unzips into the same folder that downloadGift checks, so a later call for this URL
            // returns early.
            File destFile = getGiftFile(task.getUrl());
            ZipUtils.unzip(taskPath, destFile.getPath());
        } catch (IOException e) {
            e.printStackTrace();
            // Nothing of a failed unpacking is kept, so a later downloadGift call retries.
            FileUtils.deleteFile(getGiftFile(task.getUrl()));
        } finally {
            // The downloaded zip is deleted whether unzipping worked or not.
            FileUtils.deleteFile(new File(taskPath));
        }
        // The URL is cleared even when unzipping failed.
        downloadingUrls.remove(task.getUrl());
    }

    @Override
    public void onError(DownloadTask task, Throwable e) {
        ErrorLogger.d(TAG, "error = " + e.toString());
        downloadingUrls.remove(task.getUrl());
    }

    @Override
    public void onPaused(DownloadTask task, int soFarBytes, int totalBytes) {
        ErrorLogger.d(TAG, "paused");
        downloadingUrls.remove(task.getUrl());
    }

    public void downloadGift(String url) {
        File existsFile = getGiftFile(url);
        // A present unpacked folder means the gift is done; no download starts.
        if (existsFile.exists()) return;
        if (downloadingUrls.contains(url)) return;
        // If the URL's encoded key is K, the zip goes to gift/K.zip and is unpacked into gift/K.
        String zipName = KeyUtils.encodeKey(url) + ".zip";
        String path = new File(giftDir, zipName).getPath();
        // The status is only logged; it does not decide whether to download.
        byte status = downloader.getStatus(url, path);
        ErrorLogger.i(TAG, "status:" + status);
        // Added before the start, as a synchronous callback may remove it at once.
        downloadingUrls.add(url);
        downloader.create(url).
                setPath(path).
                setAutoRetryTimes(3).
                setSyncCallback(true).setListener(this).start();
    }

    public void pauseAll() {
        downloader.pauseAll();
    }

    public File getGiftFile(String url) {
        String key = KeyUtils.encodeKey(url);
        return new File(giftDir, key);
    }

    @Override
    public void onWarn(DownloadTask task) {
        ErrorLogger.d(TAG, "warn ");
    }

    @Override
    public void onProgress(DownloadTask task, int soFarBytes, int totalBytes) {
        // Logs percent done. For example, 512 of 2048 bytes gives (int)(51200 / 2048.0) = 25.
        ErrorLogger.d(TAG, "progress = " + (int) (soFarBytes * 100 * 1.0F / totalBytes));
    }
}

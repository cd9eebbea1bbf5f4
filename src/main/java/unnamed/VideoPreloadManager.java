package unnamed;

import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The feeds' video cache: ahead of a swipe, the first bytes of the next video are fetched (a Range
 * request) into the app's cache, one task per URL, on a background thread. A video no longer than
 * the bytes asked is kept whole and is then played from its file; of a longer one its head is kept.
 */
public class VideoPreloadManager {

    private static final VideoPreloadManager instance = new VideoPreloadManager();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Set<String> running = new HashSet<>();

    public static VideoPreloadManager getInstance() {
        return instance;
    }

    /**
     * Fetches up to size bytes of the video unless it is cached or being fetched; the listener (may
     * be null) is told the bytes kept and the video's length when done.
     */
    public void addPreloadTask(String url, long size, ProgressListener listener) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        synchronized (this) {
            if (file(url, "").exists() || file(url, ".head").exists() || !running.add(url)) {
                return;
            }
        }
        executor.execute(() -> {
            try {
                long[] result = download(url, size);
                if (listener != null) {
                    listener.onProgress(result[0], result[1], true);
                }
            } catch (IOException e) {
                ErrorLogger.e(e);
            } finally {
                synchronized (this) {
                    running.remove(url);
                }
            }
        });
    }

    /** Where to play a video from: its cached file when it is cached whole, else its URL. */
    public String getPlayUrl(String url) {
        File whole = TextUtils.isEmpty(url) ? null : file(url, "");
        return whole != null && whole.exists() ? whole.getAbsolutePath() : url;
    }

    private long[] download(String url, long size) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestProperty("Range", "bytes=0-" + (size - 1));
        File part = file(url, ".part");
        long read = 0;
        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
            byte[] buffer = new byte[8192];
            int n;
            while (read < size && (n = in.read(buffer, 0, (int) Math.min(buffer.length, size - read))) > 0) {
                out.write(buffer, 0, n);
                read += n;
            }
        } finally {
            connection.disconnect();
        }
        // 206: "bytes 0-N/TOTAL"; 200: the whole video was sent
        String range = connection.getHeaderField("Content-Range");
        long total = range != null && range.contains("/") ? Long.parseLong(range.substring(range.indexOf('/') + 1).trim())
                : connection.getContentLengthLong();
        if (!part.renameTo(file(url, read >= total ? "" : ".head"))) {
            throw new IOException("cannot keep " + part);
        }
        return new long[]{read, total};
    }

    private File file(String url, String suffix) {
        File dir = new File(AppContextHolder.getInstance().getContext().getCacheDir(), "video_preload");
        dir.mkdirs();
        return new File(dir, HashUtils.sha1(url) + suffix);
    }
}

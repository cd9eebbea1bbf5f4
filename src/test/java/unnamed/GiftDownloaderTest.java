/*
 * Tests GiftDownloader against a local HTTP API server, with the FileDownloader service started
 * inside Robolectric. A gift URL stays in downloadingUrls while its zip downloads and unpacks. The
 * files end up in the directory given by getGiftFile, the zip is deleted, and a gift already on
 * disk is not downloaded again. A truncated zip or a missing file leaves neither directory nor
 * zip, so the gift can be asked for again.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.SdkTestSupport.await;

import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import standin.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class GiftDownloaderTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = new ApiServer();
        // The download service is running before any test asks for a gift.
        bindDownloadService();
    }

    @After
    public void tearDown() {
        FileDownloader.getImpl().unBindService();
        server.stop();
    }

    /**
     * A new app process: FileDownloader set up for it, and its download service (in the app's
     * process) started by Android.
     */
    public static void bindDownloadService() {
        // Setup comes first, so the service started next is the one FileDownloader's calls reach.
        FileDownloader.setupOnApplicationOnCreate(RuntimeEnvironment.getApplication());
        // startCommand runs the service the way Android starts it; the two numbers are the start
        // flags and the start id.
        Robolectric.buildService(FileDownloadService.SharedMainProcessService.class).create().startCommand(0, 1);
    }

    @Test
    public void downloadsGiftZipUnpacksItAndDeletesTheZip() throws Exception {
        String url = server.addGiftFile("rose.zip", "rose.svga", "sound/rose.mp3");
        GiftDownloader downloader = GiftDownloader.get();
        downloader.downloadGift(url);
        // The URL counts as in progress as soon as the download is asked for.
        assertTrue(downloader.downloadingUrls.contains(url));

        File gift = downloader.getGiftFile(url);
        // Waits for the URL to leave the set, which happens once the work on it is over, so the
        // checks below see the final state.
        await(() -> !downloader.downloadingUrls.contains(url));
        assertTrue(new File(gift, "rose.svga").exists());
        assertTrue(new File(gift, "sound/rose.mp3").exists());
        // The zip, checked at the gift path plus .zip, is gone after unpacking.
        assertFalse(new File(gift.getPath() + ".zip").exists());

        // done: nothing is downloaded again
        downloader.downloadGift(url);
        // The gift is already unpacked, so the URL is not put back in the set.
        assertFalse(downloader.downloadingUrls.contains(url));
    }

    @Test
    public void aBrokenZipLeavesNothingSoTheGiftIsAskedForAgain() throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            // Seeded random bytes barely compress, so the archive is over 8000 bytes. Cutting 2000
            // from it loses the end of the last entry and the directory at the end.
            for (String entry : new String[]{"rose.svga", "rose.mp3"}) {
                byte[] data = new byte[4096];
                new Random(1).nextBytes(data);
                out.putNextEntry(new ZipEntry(entry));
                out.write(data);
            }
        }
        // the CDN serves the zip cut short (kept as a file on the API stand-in)
        HttpURLConnection post = (HttpURLConnection) new URL(server.url() + "V1/im/file").openConnection();
        post.setDoOutput(true);
        post.getOutputStream().write(Arrays.copyOf(zip.toByteArray(), zip.size() - 2000));
        String url = new JSONObject(new String(post.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getString("data");

        GiftDownloader downloader = GiftDownloader.get();
        downloader.downloadGift(url);
        await(() -> !downloader.downloadingUrls.contains(url));
        // Neither the gift directory nor the zip is left behind.
        assertFalse(downloader.getGiftFile(url).exists());
        assertFalse(new File(downloader.getGiftFile(url).getPath() + ".zip").exists());
        downloader.downloadGift(url);
        // With nothing on disk the gift counts as missing, so a second request starts a new
        // download.
        assertTrue(downloader.downloadingUrls.contains(url));
        // Waits for the retry to finish before the test ends and the server stops.
        await(() -> !downloader.downloadingUrls.contains(url));
    }

    @Test
    public void missingGiftFileEndsWithNoGift() {
        // No file was added under this name, so the server has nothing to serve for it.
        String url = server.url() + "gift/file/none.zip";
        GiftDownloader downloader = GiftDownloader.get();
        downloader.downloadGift(url);
        assertTrue(downloader.downloadingUrls.contains(url));
        await(() -> !downloader.downloadingUrls.contains(url));
        // A failed download leaves no gift directory.
        assertFalse(downloader.getGiftFile(url).exists());
    }
}

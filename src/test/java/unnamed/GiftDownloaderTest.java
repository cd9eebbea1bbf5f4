package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.SdkTestSupport.await;

import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import standin.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class GiftDownloaderTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = new ApiServer();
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
        FileDownloader.setupOnApplicationOnCreate(RuntimeEnvironment.getApplication());
        Robolectric.buildService(FileDownloadService.SharedMainProcessService.class).create().startCommand(0, 1);
    }

    @Test
    public void downloadsGiftZipUnpacksItAndDeletesTheZip() throws Exception {
        String url = server.addGiftFile("rose.zip", "rose.svga", "sound/rose.mp3");
        GiftDownloader downloader = GiftDownloader.get();
        downloader.downloadGift(url);
        assertTrue(downloader.downloadingUrls.contains(url));

        File gift = downloader.getGiftFile(url);
        await(() -> !downloader.downloadingUrls.contains(url));
        assertTrue(new File(gift, "rose.svga").exists());
        assertTrue(new File(gift, "sound/rose.mp3").exists());
        assertFalse(new File(gift.getPath() + ".zip").exists());

        // done: nothing is downloaded again
        downloader.downloadGift(url);
        assertFalse(downloader.downloadingUrls.contains(url));
    }

    @Test
    public void missingGiftFileEndsWithNoGift() {
        String url = server.url() + "gift/file/none.zip";
        GiftDownloader downloader = GiftDownloader.get();
        downloader.downloadGift(url);
        assertTrue(downloader.downloadingUrls.contains(url));
        await(() -> !downloader.downloadingUrls.contains(url));
        assertFalse(downloader.getGiftFile(url).exists());
    }
}

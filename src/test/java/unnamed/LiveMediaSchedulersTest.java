/*
 * Tests the snapshot and recording schedulers, which post to the API server's /live/image and
 * /live/record. Time is advanced by idling the Robolectric main looper for a given duration, and
 * uploads are then awaited because they arrive asynchronously. Each test gets its own ApiServer
 * from setUp; the call test replaces it with the server that LiveCall starts, so tearDown stops
 * that one instead.
 */
package unnamed;

import static com.fennevo.live.data.source.http.ServerProtocol.LiveVideoType.MEDIA_CALL_MATCH;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.SdkTestSupport.await;

import com.fennevo.live.data.source.http.ApiClient;
import com.fennevo.live.data.source.http.response.LiveVideoConfigResponse;
import com.fennevo.live.module.match.videocall.VideoLivingViewModel;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.util.List;

import standin.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class LiveMediaSchedulersTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = new ApiServer();
        ApiClient.setBaseUrl(server.url());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static LiveVideoConfigResponse config(String json) {
        return new Gson().fromJson(json, LiveVideoConfigResponse.class);
    }

    /**
     * Waits until at least count uploads exist and returns the whole list, which may hold more.
     */
    private List<JSONObject> awaitUploads(String path, int count) {
        await(() -> server.liveUploads(path).size() >= count);
        return server.liveUploads(path);
    }

    @Test
    public void theCallSnapshotsAtTheRandomSecondsAndRecordsTheServerWindow() throws Exception {
        // LiveCall starts its own API server and sets the base URL to it, so the server from setUp
        // is stopped here.
        server.stop();
        try (LiveCall call = new LiveCall()) {
            server = call.api;
            // Snapshots are due at seconds 5 and 20 of the call, and the recording window runs
            // from second 3 to second 13.
            server.setLiveVideoConfig("r9", new JSONObject("{\"random\":[5,20],\"cycle\":3,"
                    + "\"videoRecord\":{\"enable\":true,\"startSecond\":3,\"endSecond\":13}}"));
            VideoLivingViewModel vm = call.answer("r9").scene.viewModel;
            await(() -> vm.videoRecorder != null && vm.statusReporter != null);
            // Five simulated seconds reach the first random second, so the upload carries time 5,
            // other uid 9 and type 1.
            ShadowLooper.idleMainLooper(5, SECONDS);
            JSONObject first = awaitUploads("/live/image", 1).get(0);
            assertEquals("r9 9 1 5", first.getString("roomId") + " " + first.getString("otherUid") + " "
                    + first.getString("type") + " " + first.getString("time"));
            byte[] jpeg = server.liveUploadBodies("/live/image").get(0);
            // The first two bytes must be 0xFF 0xD8, the JPEG start-of-image marker.
            assertEquals(0xFFD8, ((jpeg[0] & 0xFF) << 8) | (jpeg[1] & 0xFF));

            // Together with the earlier 5 seconds this reaches second 13, the window's end; the
            // clip spans 13 - 3 = 10 s, hence " 10000 ms".
            ShadowLooper.idleMainLooper(8, SECONDS);
            JSONObject clip = awaitUploads("/live/record", 1).get(0);
            assertEquals("9 r9 9 1 3 13", clip.getString("name") + " " + clip.getString("roomId") + " " + clip.getString("otherUid")
                    + " " + clip.getString("type") + " " + clip.getString("startSecond") + " " + clip.getString("endSecond"));
            String recording = new String(server.liveUploadBodies("/live/record").get(0), StandardCharsets.UTF_8);
            assertTrue(recording, recording.endsWith(" 10000 ms"));

            // Twenty seconds have now passed in total, which brings the second random snapshot at
            // time 20.
            ShadowLooper.idleMainLooper(7, SECONDS);
            List<JSONObject> uploads = awaitUploads("/live/image", 2);
            assertEquals(2, uploads.size());
            assertEquals("20", uploads.get(1).getString("time"));
        }
    }

    @Test
    public void cycleRepeatsUntilDestroyedAndZeroIsOff() throws Exception {
        // Empty random seconds and cycle 0 give a scheduler for room "off" that never uploads, so
        // every upload below comes from "on".
        new PreviewSnapshotScheduler(config("{\"random\":[],\"cycle\":0}"), "off", 1, MEDIA_CALL_MATCH).start();
        PreviewSnapshotScheduler scheduler = new PreviewSnapshotScheduler(config("{\"cycle\":10}"), "on", 7, MEDIA_CALL_MATCH);
        scheduler.start();
        // With cycle 10, each 10-second step yields one upload, at times 10 and 20.
        ShadowLooper.idleMainLooper(10, SECONDS);
        awaitUploads("/live/image", 1);
        ShadowLooper.idleMainLooper(10, SECONDS);
        List<JSONObject> uploads = awaitUploads("/live/image", 2);
        assertEquals("on 10", uploads.get(0).getString("roomId") + " " + uploads.get(0).getString("time"));
        assertEquals("on 20", uploads.get(1).getString("roomId") + " " + uploads.get(1).getString("time"));

        // After destroy, 60 more simulated seconds and a short real sleep for any request still in
        // flight leave the count at 2.
        scheduler.destroy();
        ShadowLooper.idleMainLooper(60, SECONDS);
        Thread.sleep(300);
        assertEquals(2, server.liveUploads("/live/image").size());
    }

    @Test
    public void aRecorderDestroyedBeforeItsWindowEndsUploadsNothing() throws Exception {
        LiveVideoConfigResponse.VideoRecord window = config("{\"videoRecord\":{\"enable\":true,\"startSecond\":3,\"endSecond\":13}}").getVideoRecord();
        VideoRecordScheduler early = new VideoRecordScheduler(window, "gone", 9, MEDIA_CALL_MATCH);
        early.start();
        // Destroyed at second 2, before the window ends at 13, so even 30 more seconds produce no
        // upload.
        ShadowLooper.idleMainLooper(2, SECONDS);
        early.destroy();
        ShadowLooper.idleMainLooper(30, SECONDS);
        Thread.sleep(300);
        assertTrue(server.liveUploads("/live/record").isEmpty());
    }
}

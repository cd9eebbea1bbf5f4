/*
 * Uses a LiveCall to ring room r9 and checks the alpha-video entrance on the call screen. The raw
 * living_enter clip must already be copied byte for byte into Mp4FileUtils.mp4_path. A TextureView
 * is added to the player container only once the remote stream for the room is published, and it
 * is removed when playback ends and again when the screen is destroyed mid-play.
 */
package com.fennevo.live.ui.widget.alphaplayer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.SdkTestSupport.await;

import android.view.TextureView;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.fennevo.live.R;
import com.zego.helper.ZGBaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import unnamed.LiveCall;
import unnamed.Mp4FileUtils;

@RunWith(RobolectricTestRunner.class)
public class AlphaMp4ViewTest {

    @Test
    public void theCallScreenPlaysTheEntranceWhenTheCallConnectsAndDetachesItWhenDone() throws Exception {
        // try-with-resources closes the call when the test ends, even if an assertion fails.
        try (LiveCall call = new LiveCall()) {
            call.ring("r9");
            FragmentActivity activity = call.screen.get();
            AlphaMp4View view = activity.findViewById(R.id.alpha_mp4_view);
            // The view adds its single child asynchronously, so this waits for it.
            await(() -> view.getChildCount() == 1);
            ViewGroup container = (ViewGroup) view.findViewById(R.id.container_mp4);
            try (InputStream raw = activity.getResources().openRawResource(R.raw.living_enter)) {
                assertArrayEquals(raw.readAllBytes(), Files.readAllBytes(new File(Mp4FileUtils.mp4_path, "living_enter.mp4").toPath()));
            }
            // Ringing alone plays nothing, so the container is still empty.
            assertEquals(0, container.getChildCount());

            // 9's stream comes: the call is on
            ZGBaseHelper.publishRemoteStream("r9", "9");
            await(() -> container.getChildCount() == 1);
            assertTrue(container.getChildAt(0) instanceof TextureView);
            // After ten seconds of main-looper time the clip is expected to have finished and its
            // TextureView to have been removed.
            ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
            assertEquals(0, container.getChildCount());

            view.play();
            // Destroying the screen while the clip replays must empty the container at once, with
            // no idling.
            call.screen.destroy();
            assertEquals(0, container.getChildCount());
        }
    }
}

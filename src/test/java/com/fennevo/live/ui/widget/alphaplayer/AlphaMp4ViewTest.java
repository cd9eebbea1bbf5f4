package com.fennevo.live.ui.widget.alphaplayer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.SdkTestSupport.await;

import android.view.TextureView;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.fennevo.live.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import unnamed.Mp4FileUtils;

@RunWith(RobolectricTestRunner.class)
public class AlphaMp4ViewTest {

    @Test
    public void playsTheEntranceAndDetachesWhenDone() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AlphaMp4View view = new AlphaMp4View(activity);
        activity.setContentView(view);
        await(() -> view.getChildCount() == 1);
        ViewGroup container = (ViewGroup) view.findViewById(R.id.container_mp4);

        view.play();
        assertEquals(0, container.getChildCount());

        view.initPlayerController(activity, activity);
        try (InputStream raw = activity.getResources().openRawResource(R.raw.living_enter)) {
            assertArrayEquals(raw.readAllBytes(), Files.readAllBytes(new File(Mp4FileUtils.mp4_path, "living_enter.mp4").toPath()));
        }
        for (int run = 0; run < 2; run++) {
            view.play();
            assertTrue(container.getChildAt(0) instanceof TextureView);
            ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
            assertEquals(0, container.getChildCount());
        }

        view.play();
        view.releasePlayerController();
        assertEquals(0, container.getChildCount());
    }
}

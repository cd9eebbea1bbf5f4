package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;

import com.fennevo.live.data.source.http.ServerProtocol;
import com.fennevo.live.data.source.http.UploadLiveMediaTask;
import com.fennevo.live.data.source.http.request.LiveImageRequest;
import com.fennevo.live.data.source.http.response.LiveVideoConfigResponse;
import com.zego.helper.ZGBaseHelper;

import java.util.ArrayList;
import java.util.concurrent.Executors;

public class PreviewSnapshotScheduler {
    public Handler handler = new Handler();
    public LiveVideoConfigResponse response;
    public LiveImageRequest request;

    public PreviewSnapshotScheduler(LiveVideoConfigResponse response, String roomId, long uid, ServerProtocol.LiveVideoType videoType) {
        this.response = response;
        request = new LiveImageRequest(roomId, uid, videoType.source);
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Random offsets take priority. The fixed cycle is used only when the random list is null or
     * empty, and a cycle of zero or less schedules nothing.
     */
    public void start() {
        if (this.response.getRandom() != null && this.response.getRandom().size() > 0) {
            startSnapshotRandom(this.response.getRandom());
        } else if (this.response.getCycle() > 0) {
            startSnapshotCycle(this.response.getCycle());
        }
    }

    private void startSnapshotRandom(ArrayList<Integer> random) {
        for (int time : random) {
            // Each entry is a delay in seconds from start(). For example, [5, 20] takes snapshots
            // at 5 s and 20 s, each tagged with its own offset.
            handler.postDelayed(() -> takePreviewSnapshot(new LiveImageRequest(request.getRoomId(), request.getOtherUid(), request.getType(), time)), time * 1000);
        }
    }

    private void startSnapshotCycle(int cycle) {
        handler.postDelayed(new Runnable() {
            int count = 0;

            @Override
            public void run() {
                count++;
                // The tag grows with each run: a cycle of 10 gives 10, 20, 30 and so on.
                takePreviewSnapshot(new LiveImageRequest(request.getRoomId(), request.getOtherUid(), request.getType(), cycle * count));

                // Reposting itself keeps the loop running until destroy() clears the handler.
                handler.removeCallbacks(this);
                handler.postDelayed(this, cycle * 1000);
            }
        }, cycle * 1000);
    }

    private void takePreviewSnapshot(LiveImageRequest request) {
        ZGBaseHelper.sharedInstance().takePreviewSnapshot(bitmap -> {
            try {
                new UploadLiveMediaTask.Image(bitmap, request).executeOnExecutor(Executors.newCachedThreadPool());
            } catch (Throwable e) {
                LogUtil.e(e);
            }
        });
    }
}

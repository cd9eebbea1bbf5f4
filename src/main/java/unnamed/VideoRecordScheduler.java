package unnamed;

import android.os.AsyncTask;
import android.os.Handler;

import com.fennevo.live.data.source.http.ServerProtocol;
import com.fennevo.live.data.source.http.UploadLiveMediaTask;
import com.fennevo.live.data.source.http.request.LiveRecordRequest;
import com.fennevo.live.data.source.http.response.LiveVideoConfigResponse;

public class VideoRecordScheduler {
    public Handler handler = new Handler();
    public VideoRecorder recorder;
    public LiveRecordRequest recordRequest;
    public LiveVideoConfigResponse.VideoRecord videoRecord;

    /**
     * The recorder is created here, so destroy() must be called even if start() never runs.
     */
    public VideoRecordScheduler(LiveVideoConfigResponse.VideoRecord videoRecord, String roomId, long uid, ServerProtocol.LiveVideoType type) {
        recorder = new VideoRecorder();
        recorder.onCreate();

        this.videoRecord = videoRecord;

        recordRequest = new LiveRecordRequest(String.valueOf(uid), roomId, uid, type.source, videoRecord.getStartSecond(), videoRecord.getEndSecond());
    }

    /**
     * Pending callbacks are dropped first, so a delayed start or upload cannot run after teardown.
     */
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        recorder.stopRecord();
        recorder.onDestroy();
    }

    public void start() {
        // Recording begins startSecond seconds after start().
        handler.postDelayed(() -> {
            startVideoRecord();
        }, videoRecord.getStartSecond() * 1000);
    }

    private void startVideoRecord() {
        recorder.startRecord();

        // Stop and upload after the window length. For example, start 3 and end 13 record for 10
        // seconds.
        handler.postDelayed(() -> {
            stopVideoRecord();
            try {
                new UploadLiveMediaTask.Video(recorder.getSavePath(), recordRequest).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } catch (OutOfMemoryError memoryError) {
                LogUtil.e(memoryError);
            }
        }, (videoRecord.getEndSecond() - videoRecord.getStartSecond() ) * 1000);
    }

    private void stopVideoRecord() {
        recorder.stopRecord();
    }
}

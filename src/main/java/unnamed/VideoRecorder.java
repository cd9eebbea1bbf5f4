package unnamed;

import com.fennevo.live.app.VideoChatApp;
import com.zego.zegoavkit2.mediarecorder.ZegoMediaRecordChannelIndex;
import com.zego.zegoavkit2.mediarecorder.ZegoMediaRecordType;
import com.zego.zegoavkit2.mediarecorder.ZegoMediaRecorder;

import java.io.File;

/**
 * Records the call's published stream (picture and sound) into an MP4 file in the app's cache,
 * through Zego's media recorder. Each recorder has its own file.
 */
public class VideoRecorder {
    private ZegoMediaRecorder mediaRecorder;
    private String savePath;
    private boolean recording;

    public void onCreate() {
        mediaRecorder = new ZegoMediaRecorder();
        savePath = new File(VideoChatApp.get().getCacheDir(), "live_record_" + System.nanoTime() + ".mp4").getPath();
    }

    public void startRecord() {
        if (!recording) {
            recording = mediaRecorder.startRecord(ZegoMediaRecordChannelIndex.MAIN, ZegoMediaRecordType.BOTH, savePath);
        }
    }

    public void stopRecord() {
        if (recording) {
            mediaRecorder.stopRecord(ZegoMediaRecordChannelIndex.MAIN);
            recording = false;
        }
    }

    public void onDestroy() {
        stopRecord();
    }

    public String getSavePath() {
        return savePath;
    }
}

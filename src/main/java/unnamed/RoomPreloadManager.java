package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.TextureView;

import com.fennevo.live.app.VideoChatApp;
import com.fennevo.live.constants.LoadStatus;
import com.zego.helper.ZGBaseHelper;
import com.zego.zegoliveroom.entity.ZegoPlayStreamQuality;
import com.zego.zegoliveroom.entity.ZegoPublishStreamQuality;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Preloads a matched call's room in Zego before the call screen opens: joins the room and publishes
 * the sponsor's (own) stream, then plays the partner's stream, so both run when the call starts. The
 * controller hears that publishing succeeded (with its time, ms), failed or took longer than
 * PUBLISH_TIMEOUT_MS, and that the partner's first frame arrived. Stopping keeps the status, so the
 * caller can tell a preload cut off while RUNNING; reset makes it IDLE.
 */
public class RoomPreloadManager implements ZGBaseHelper.ZGVideoCommunicationHelperCallback {
    static final long PUBLISH_TIMEOUT_MS = 10_000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeoutTask = this::onPublishTimeout;
    private PreloadListener controller;
    private LoadStatus status = LoadStatus.IDLE;
    private String roomId;
    private long startTime;

    public void setController(PreloadListener controller) {
        this.controller = controller;
    }

    public LoadStatus getPreloadStatus() {
        return status;
    }

    public void startPreloadPublish(String roomId, String streamId) {
        this.roomId = roomId;
        status = LoadStatus.RUNNING;
        startTime = SystemClock.elapsedRealtime();
        handler.postDelayed(timeoutTask, PUBLISH_TIMEOUT_MS);
        ZGBaseHelper.sharedInstance().setZGVideoCommunicationHelperCallback(this);
        ZGBaseHelper.sharedInstance().startVideoCommunication(roomId, new TextureView(VideoChatApp.get()), streamId);
    }

    /** Plays the partner's stream; its first frame completes the preload. */
    public void startPlayPreload(String streamId) {
        ZGBaseHelper.sharedInstance().startPlaying(streamId, new TextureView(VideoChatApp.get()));
    }

    /** Leaves the room, stopping the partner's stream (playStreamId, or none). */
    public void stopPreloadPublish(String playStreamId) {
        handler.removeCallbacks(timeoutTask);
        if (roomId != null) {
            ZGBaseHelper.sharedInstance().quitVideoCommunication(roomId,
                    playStreamId == null ? new ArrayList<>() : Collections.singletonList(playStreamId));
            roomId = null;
        }
    }

    /** The preload has handed the room over (or is dropped): IDLE, and late callbacks are ignored. */
    public void reset() {
        handler.removeCallbacks(timeoutTask);
        roomId = null;
        status = LoadStatus.IDLE;
    }

    private void onPublishTimeout() {
        if (roomId != null && status == LoadStatus.RUNNING) {
            status = LoadStatus.FAILURE;
            controller.onPreloadPublishTimeOut();
        }
    }

    private void onPublishFailed() {
        handler.removeCallbacks(timeoutTask);
        if (roomId != null && status == LoadStatus.RUNNING) {
            status = LoadStatus.FAILURE;
            controller.onPreloadPublishFailure();
        }
    }

    @Override
    public void onPublishStreamSuccess() {
        handler.removeCallbacks(timeoutTask);
        if (roomId != null && status == LoadStatus.RUNNING) {
            status = LoadStatus.SUCCESS;
            controller.onPreloadPublishSuccess(SystemClock.elapsedRealtime() - startTime);
        }
    }

    @Override
    public void onRenderRemoteVideoFirstFrame(String streamId) {
        if (roomId != null) {
            controller.onPreloadPlayComplete();
        }
    }

    @Override
    public void onPublishStreamFailed(int errorCode) {
        onPublishFailed();
    }

    @Override
    public void onLoginRoomFailed(int errorCode) {
        onPublishFailed();
    }

    @Override
    public void onTempBroken(int errorCode) {
    }

    @Override
    public void addRenderViewByStreamAdd(ZegoStreamInfo streamInfo) {
    }

    @Override
    public void removeRenderViewByStreamDelete(ZegoStreamInfo streamInfo) {
    }

    @Override
    public void onPlayStateUpdate(int stateCode, String streamId) {
    }

    @Override
    public void onReconnect(int errorCode) {
    }

    @Override
    public void onDisconnect(int errorCode) {
    }

    @Override
    public void onLoginCompletion() {
    }

    @Override
    public void onKickOut(int reasonCode, String roomID, String customReason) {
    }

    @Override
    public void onPlayQualityUpdate(ZegoPlayStreamQuality quality) {
    }

    @Override
    public void onPublishQualityUpdate(ZegoPublishStreamQuality quality) {
    }
}

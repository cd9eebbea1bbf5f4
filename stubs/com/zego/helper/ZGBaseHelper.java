/*
 * Stand-in for the Zego video SDK's helper (ZGBaseHelper over ZegoLiveRoom), which no registry serves
 * and whose camera and renderer a host without a device lacks: only the members the app calls. The
 * preview is a placeholder frame of one colour. Rooms live in this process's "video cloud" (ROOMS:
 * room id to the streams published in it): the helper joins a room, publishes its stream, plays the
 * others' and is told when a stream is added or deleted; the far side of a call publishes through
 * publishRemoteStream / stopRemoteStream. Played and published streams report their quality every
 * 3 s.
 */
package com.zego.helper;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.TextureView;

import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.callback.IZegoSnapshotCompletionCallback;
import com.zego.zegoliveroom.entity.ZegoPlayStreamQuality;
import com.zego.zegoliveroom.entity.ZegoPublishStreamQuality;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import unnamed.FaceUnityRenderer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ZGBaseHelper {
    static final int PREVIEW_WIDTH = 360;
    static final int PREVIEW_HEIGHT = 640;
    static final long QUALITY_INTERVAL_MS = 3000;

    private static final ZGBaseHelper INSTANCE = new ZGBaseHelper();
    /** The video cloud's rooms: room id to the ids of the streams published in it. */
    private static final Map<String, Set<String>> ROOMS = new HashMap<>();

    /** The callbacks of a one-to-one video call. */
    public interface ZGVideoCommunicationHelperCallback {
        void onTempBroken(int errorCode);

        void addRenderViewByStreamAdd(ZegoStreamInfo streamInfo);

        void removeRenderViewByStreamDelete(ZegoStreamInfo streamInfo);

        void onRenderRemoteVideoFirstFrame(String streamId);

        void onPublishStreamFailed(int errorCode);

        void onPlayStateUpdate(int stateCode, String streamId);

        void onReconnect(int errorCode);

        void onDisconnect(int errorCode);

        void onLoginRoomFailed(int errorCode);

        void onLoginCompletion();

        void onKickOut(int reasonCode, String roomID, String customReason);

        void onPublishStreamSuccess();

        void onPlayQualityUpdate(ZegoPlayStreamQuality quality);

        void onPublishQualityUpdate(ZegoPublishStreamQuality quality);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ZegoLiveRoom zegoLiveRoom = new ZegoLiveRoom();
    private final Map<String, TextureView> playViews = new HashMap<>();
    private final Runnable qualityTask = this::reportQuality;
    private ZGVideoCommunicationHelperCallback callback;
    private final FaceUnityRenderer faceUnityRenderer = new FaceUnityRenderer();
    private TextureView previewView;
    private String roomId;
    private String publishStreamId;
    private boolean speakerOn;

    public static ZGBaseHelper sharedInstance() {
        return INSTANCE;
    }

    /** The far side publishes streamId in roomId; a helper in that room is told and may play it. */
    public static void publishRemoteStream(String roomId, String streamId) {
        synchronized (ROOMS) {
            ROOMS.computeIfAbsent(roomId, k -> new LinkedHashSet<>()).add(streamId);
        }
        INSTANCE.mainHandler.post(() -> INSTANCE.onStreamChanged(roomId, streamId, true));
    }

    /** The far side stops publishing streamId in roomId. */
    public static void stopRemoteStream(String roomId, String streamId) {
        synchronized (ROOMS) {
            Set<String> streams = ROOMS.get(roomId);
            if (streams != null) {
                streams.remove(streamId);
            }
        }
        INSTANCE.mainHandler.post(() -> INSTANCE.onStreamChanged(roomId, streamId, false));
    }

    /** The streams published in roomId now. */
    public static List<String> getRoomStreams(String roomId) {
        synchronized (ROOMS) {
            Set<String> streams = ROOMS.get(roomId);
            return streams == null ? new ArrayList<>() : new ArrayList<>(streams);
        }
    }

    /** Hands a copy of the current preview frame to the callback on the main thread. */
    public void takePreviewSnapshot(IZegoSnapshotCompletionCallback callback) {
        Bitmap frame = Bitmap.createBitmap(PREVIEW_WIDTH, PREVIEW_HEIGHT, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.DKGRAY);
        mainHandler.post(() -> callback.onZegoSnapshotCompletion(frame));
    }

    public ZegoLiveRoom getZegoLiveRoom() {
        return zegoLiveRoom;
    }

    public void setZGVideoCommunicationHelperCallback(ZGVideoCommunicationHelperCallback callback) {
        this.callback = callback;
    }

    public void setOnTrackingStatusChangedListener(FaceUnityRenderer.FaceTrackingListener listener) {
        faceUnityRenderer.setTrackingListener(listener);
    }

    /** The beauty renderer of the camera's frames, which tracks faces. */
    public FaceUnityRenderer getFURenderer() {
        return faceUnityRenderer;
    }

    public void enableSpeaker(boolean enable) {
        speakerOn = enable;
    }

    /** Shows the camera's (placeholder) preview in the view. */
    public void startPreview(TextureView view) {
        previewView = view;
    }

    public TextureView getPreviewView() {
        return previewView;
    }

    /**
     * Joins roomId, previews into the view and publishes streamId; the streams already in the room
     * are then reported as added.
     */
    public void startVideoCommunication(String roomId, TextureView view, String streamId) {
        this.roomId = roomId;
        this.publishStreamId = streamId;
        startPreview(view);
        List<String> others;
        synchronized (ROOMS) {
            Set<String> streams = ROOMS.computeIfAbsent(roomId, k -> new LinkedHashSet<>());
            others = new ArrayList<>(streams);
            streams.add(streamId);
        }
        mainHandler.post(() -> {
            if (callback == null || !roomId.equals(this.roomId)) {
                return;
            }
            callback.onLoginCompletion();
            callback.onPublishStreamSuccess();
            for (String other : others) {
                onStreamChanged(roomId, other, true);
            }
        });
        mainHandler.removeCallbacks(qualityTask);
        mainHandler.postDelayed(qualityTask, QUALITY_INTERVAL_MS);
    }

    /** Stops playing the streams, stops publishing and leaves the room. */
    public void quitVideoCommunication(String roomId, List<String> streamIds) {
        for (String streamId : new ArrayList<>(streamIds)) {
            playViews.remove(streamId);
        }
        synchronized (ROOMS) {
            Set<String> streams = ROOMS.get(roomId);
            if (streams != null && publishStreamId != null) {
                streams.remove(publishStreamId);
            }
        }
        this.roomId = null;
        this.publishStreamId = null;
        this.previewView = null;
        mainHandler.removeCallbacks(qualityTask);
    }

    /** Plays a stream of the room into the view; the first frame is reported at once. */
    public void startPlaying(String streamId, TextureView view) {
        playViews.put(streamId, view);
        mainHandler.post(() -> {
            if (callback != null && playViews.containsKey(streamId)) {
                callback.onRenderRemoteVideoFirstFrame(streamId);
            }
        });
    }

    /** Moves a stream that is already playing to another view. */
    public void updatePlayView(String streamId, TextureView view) {
        playViews.put(streamId, view);
    }

    public void setPlayViewMode(int mode, String streamId) {
    }

    /** The view a stream plays in, or null. */
    public TextureView getPlayView(String streamId) {
        return playViews.get(streamId);
    }

    private void onStreamChanged(String roomId, String streamId, boolean added) {
        if (callback == null || !roomId.equals(this.roomId) || streamId.equals(publishStreamId)) {
            return;
        }
        ZegoStreamInfo info = new ZegoStreamInfo();
        info.streamID = streamId;
        info.userID = streamId;
        if (added) {
            callback.addRenderViewByStreamAdd(info);
        } else {
            playViews.remove(streamId);
            callback.removeRenderViewByStreamDelete(info);
        }
    }

    private void reportQuality() {
        if (roomId == null) {
            return;
        }
        if (callback != null) {
            ZegoPublishStreamQuality publish = new ZegoPublishStreamQuality();
            publish.streamID = publishStreamId;
            publish.vnetFps = 15;
            publish.vkbps = 600;
            callback.onPublishQualityUpdate(publish);
            for (String streamId : new ArrayList<>(playViews.keySet())) {
                ZegoPlayStreamQuality play = new ZegoPlayStreamQuality();
                play.streamID = streamId;
                play.vnetFps = 15;
                play.vkbps = 600;
                callback.onPlayQualityUpdate(play);
            }
        }
        mainHandler.postDelayed(qualityTask, QUALITY_INTERVAL_MS);
    }
}

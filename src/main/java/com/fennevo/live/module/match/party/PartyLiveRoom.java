package com.fennevo.live.module.match.party;

import android.view.TextureView;

import com.zego.helper.ZGBaseHelper;

import java.util.ArrayList;

/**
 * The party room on the video service: the streams of the others to play, and whose camera is
 * hidden (that user's stream shows a mask instead of video).
 */
public class PartyLiveRoom {
    private final String roomId;
    private final long myUid;
    private long hideCameraUid;
    private boolean hideCamera;

    public PartyLiveRoom(String roomId, long myUid) {
        this.roomId = roomId;
        this.myUid = myUid;
    }

    /** The streams published in the room by the others, in the order they came. */
    public ArrayList<String> getPlayStreamIds() {
        ArrayList<String> streams = new ArrayList<>(ZGBaseHelper.getRoomStreams(roomId));
        streams.remove(String.valueOf(myUid));
        return streams;
    }

    public void startPlayStream(String streamId, TextureView view) {
        ZGBaseHelper.sharedInstance().startPlaying(streamId, view);
    }

    public void setHideCamera(long uid, boolean hide) {
        hideCameraUid = hide ? uid : 0;
        hideCamera = hide;
    }

    public long getHideCameraUid() {
        return hideCameraUid;
    }

    public boolean isHideCamera() {
        return hideCamera;
    }
}

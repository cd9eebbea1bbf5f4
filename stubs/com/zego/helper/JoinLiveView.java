/*
 * Stand-in for the Zego helper's JoinLiveView (not served): a view of a room's stream, published
 * (our camera) or played (a peer), and the engine it is bound to.
 */
package com.zego.helper;

import android.view.TextureView;

import com.zego.zegoliveroom.ZegoLiveRoom;

public class JoinLiveView {
    public final TextureView textureView;
    public final boolean isPublishView;
    public String streamID;
    private ZegoLiveRoom zegoLiveRoom;

    public JoinLiveView(TextureView textureView, boolean isPublishView, String streamID) {
        this.textureView = textureView;
        this.isPublishView = isPublishView;
        this.streamID = streamID;
    }

    public void setZegoLiveRoom(ZegoLiveRoom zegoLiveRoom) {
        this.zegoLiveRoom = zegoLiveRoom;
    }
}

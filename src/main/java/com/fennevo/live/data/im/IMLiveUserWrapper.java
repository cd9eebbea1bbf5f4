package com.fennevo.live.data.im;

import com.android.im.model.IMUser;
import com.fennevo.live.app.VideoChatApp;
import com.fennevo.live.data.source.http.ServerProtocol;
import com.fennevo.live.data.source.http.response.VipStatusResponse;
import com.fennevo.live.data.source.local.LocalDataSourceImpl;
import com.module.common.analytics.tga.VideoCallExposureParams;

import java.io.Serializable;

import unnamed.DeviceInfoUtils;
import unnamed.InstalledAppInfo;
import unnamed.ServerTimeProvider;
import unnamed.VideoCallServerParams;

/**
 * The peer of a one-to-one call: the IM user, the call's own room and the party room it belongs to,
 * a robot's video (if any), the friend status (-2 unknown, -1 none, 1 friends), the kind of call,
 * its party type (0 single, 1 invited to a party, 2 switched to a party) and where it started from.
 */
public class IMLiveUserWrapper implements Serializable {
    private final IMUser imUser;
    private final ServerProtocol.LiveVideoType source;
    private String roomId;
    private String realRoomId;
    private String video;
    private int friendStatus = -2;
    private int party;
    private long callConnectStartTime;
    private VideoCallExposureParams videoCallExposureParams;
    /** The peer's stream was already started by a preloader; only its view changes. */
    public boolean playPreload;

    public IMLiveUserWrapper(IMUser imUser, String roomId, ServerProtocol.LiveVideoType source) {
        this.imUser = imUser;
        this.roomId = roomId;
        this.realRoomId = roomId;
        this.source = source;
    }

    public IMUser getImUser() {
        return imUser;
    }

    public ServerProtocol.LiveVideoType getSource() {
        return source;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getRealRoomId() {
        return realRoomId;
    }

    public void setRealRoomId(String realRoomId) {
        this.realRoomId = realRoomId;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public int getFriendStatus() {
        return friendStatus;
    }

    public void setFriendStatus(int friendStatus) {
        this.friendStatus = friendStatus;
    }

    public int getParty() {
        return party;
    }

    public void setParty(int party) {
        this.party = party;
    }

    public long getCallConnectStartTime() {
        return callConnectStartTime;
    }

    public void setCallConnectStartTime(long callConnectStartTime) {
        this.callConnectStartTime = callConnectStartTime;
    }

    public IMLiveUserWrapper setVideoCallExposureParams(VideoCallExposureParams params) {
        this.videoCallExposureParams = params;
        return this;
    }

    /**
     * The call's analytics for the server: the device's country, the signed-in user's VIP state, the app and
     * its version, where the call came from, and the exposure of the card it started from.
     */
    public VideoCallServerParams buildServerTGAParams(int from) {
        VipStatusResponse vipStatus = LocalDataSourceImpl.getInstance().getVipResult();
        String vip = vipStatus != null && vipStatus.getExpireTime() > ServerTimeProvider.get().getRealTime() ? "1" : "0";
        VideoChatApp app = VideoChatApp.get();
        return new VideoCallServerParams(DeviceInfoUtils.getCountry(), app.getPackageName(),
                InstalledAppInfo.getVersionName(app, app.getPackageName()), vip, String.valueOf(from), videoCallExposureParams);
    }
}

package com.fennevo.live.module.match.party;

import com.fennevo.live.module.friend.CloseFriendItemRespResult;

import java.util.HashMap;
import java.util.List;

/**
 * One way of showing a party room's streams (a grid, a single view): entered and left as the room
 * changes, told of users entering and leaving, camera changes, the call timers and intimacy.
 */
public interface ILiveRoomScene {
    void onDestroy();

    void onEnterScene();

    void onExitScene();

    void onCameraPreviewChanged();

    void onHideCameraChanged();

    void onUserEnter(String streamId);

    void onUserLeave(String streamId);

    void onUserInfoUpdate(String streamId);

    void onTimeTicker(HashMap<String, String> timeTickerMap);

    void resumeOrPauseContent(boolean isResume);

    void setIntimacyConfig(List<CloseFriendItemRespResult> configs);
}

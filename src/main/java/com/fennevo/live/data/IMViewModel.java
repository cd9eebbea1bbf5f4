package com.fennevo.live.data;

import android.app.Application;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.fennevo.live.module.common.mvvm.CommonViewModel;

/**
 * The application-wide view model of the IM side (one for the app, from
 * VideoChatApp.getAppViewModelProvider()): here the incoming-call ring.
 */
public class IMViewModel extends CommonViewModel<DataRepository> {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable stopRingTask = this::stopRing;
    private MediaPlayer ringPlayer;

    public IMViewModel(@NonNull Application application, DataRepository model) {
        super(application, model);
    }

    /** Loops the device's default ringtone for the given seconds; a ring already playing is replaced. */
    public void startRing(int seconds) {
        stopRing();
        MediaPlayer player = new MediaPlayer();
        try {
            player.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE).build());
            player.setDataSource(getApplication(), RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
            player.setLooping(true);
            player.prepare();
            player.start();
        } catch (Exception e) {
            player.release();
            return;
        }
        ringPlayer = player;
        handler.postDelayed(stopRingTask, seconds * 1000L);
    }

    public void stopRing() {
        handler.removeCallbacks(stopRingTask);
        if (ringPlayer != null) {
            ringPlayer.stop();
            ringPlayer.release();
            ringPlayer = null;
        }
    }

    @Override
    protected void onCleared() {
        stopRing();
        super.onCleared();
    }

    // ---- start ----
    /** Sends the changed fields of the user's profile; the server's answer becomes the stored user. */
    public void updateUserInfo(com.fennevo.live.data.source.http.request.UpdateUserInfoRequest request) {
        mModel.updateUserInfo(request).enqueue(new unnamed.ResponseCallback<com.common.architecture.http.base.BaseResponse<com.fennevo.live.data.source.http.response.UserInfoEntity>>() {
            @Override
            public void onSuccess(unnamed.HttpCall<com.common.architecture.http.base.BaseResponse<com.fennevo.live.data.source.http.response.UserInfoEntity>> call,
                                  com.common.architecture.http.base.BaseResponse<com.fennevo.live.data.source.http.response.UserInfoEntity> response) {
                if (response.isSuccess() && response.getData() != null) {
                    com.fennevo.live.data.source.local.LocalDataSourceImpl.getInstance().saveUserInfo(response.getData());
                }
            }
        });
    }
}

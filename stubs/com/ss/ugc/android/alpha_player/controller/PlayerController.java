/*
 * Stand-in for the AlphaPlayer library (transparent-MP4 player; no registry serves it), only the
 * members AlphaMp4View calls: its PlayerController, which draws the video in a
 * view of the configured type that it attaches to a container, plays a source through the player
 * and tells the action listener and monitor how it goes.
 */
package com.ss.ugc.android.alpha_player.controller;

import android.content.Context;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.fennevo.live.ui.widget.alphaplayer.PlayerActionListener;
import com.ss.ugc.android.alpha_player.model.AlphaVideoViewType;

import unnamed.AlphaPlayerConfig;
import unnamed.AlphaVideoController;
import unnamed.DefaultVideoPlayer;
import unnamed.PlaySource;
import unnamed.PlayerMonitor;

public class PlayerController implements AlphaVideoController, DefaultVideoPlayer.Listener {
    private final Context context;
    private final DefaultVideoPlayer player;
    private final View alphaView;
    private PlayerActionListener playerAction;
    private PlayerMonitor monitor;

    public static PlayerController get(AlphaPlayerConfig config, DefaultVideoPlayer player) {
        return new PlayerController(config, player);
    }

    private PlayerController(AlphaPlayerConfig config, DefaultVideoPlayer player) {
        this.context = config.context;
        this.player = player;
        alphaView = config.getAlphaVideoViewType() == AlphaVideoViewType.GL_TEXTURE_VIEW ? new TextureView(context) : new SurfaceView(context);
        player.setListener(this);
    }

    @Override
    public void setPlayerAction(PlayerActionListener playerAction) {
        this.playerAction = playerAction;
    }

    @Override
    public void setMonitor(PlayerMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void attachAlphaView(ViewGroup parent) {
        if (alphaView.getParent() == null) {
            parent.addView(alphaView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void detachAlphaView(ViewGroup parent) {
        parent.removeView(alphaView);
    }

    @Override
    public void start(PlaySource source) {
        int orientation = context.getResources().getConfiguration().orientation;
        player.setDataSource(source.getPath(orientation));
        player.setLooping(source.isLooping());
        player.prepareAsync();
    }

    @Override
    public void release() {
        player.release();
    }

    @Override
    public void onPrepared() {
        player.start();
        if (playerAction != null) {
            playerAction.startAction();
        }
    }

    @Override
    public void onCompletion() {
        if (monitor != null) {
            monitor.monitor(true, "DefaultVideoPlayer", 0, 0, "");
        }
        if (playerAction != null) {
            playerAction.endAction();
        }
    }

    @Override
    public void onError(int what, int extra, String desc) {
        if (monitor != null) {
            monitor.monitor(false, "DefaultVideoPlayer", what, extra, desc);
        }
    }
}

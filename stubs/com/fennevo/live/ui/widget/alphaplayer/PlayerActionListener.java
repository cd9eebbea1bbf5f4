/*
 * Stand-in for the AlphaPlayer library (transparent-MP4 player; no registry serves it), only the
 * members AlphaMp4View calls: its IPlayerAction under the app's name, told when
 * each playback starts and ends.
 */
package com.fennevo.live.ui.widget.alphaplayer;

import com.ss.ugc.android.alpha_player.model.ScaleType;

public interface PlayerActionListener {
    void startAction();

    void endAction();

    void onVideoSizeChanged(int videoWidth, int videoHeight, ScaleType scaleType);
}

/*
 * Stand-in for the AlphaPlayer library (transparent-MP4 player; no registry serves it), only the
 * members AlphaMp4View calls: its IPlayerController under the app's name.
 */
package unnamed;

import android.view.ViewGroup;

import com.fennevo.live.ui.widget.alphaplayer.PlayerActionListener;

public interface AlphaVideoController {
    void setPlayerAction(PlayerActionListener playerAction);

    void setMonitor(PlayerMonitor monitor);

    void attachAlphaView(ViewGroup parent);

    void detachAlphaView(ViewGroup parent);

    void start(PlaySource source);

    void release();
}

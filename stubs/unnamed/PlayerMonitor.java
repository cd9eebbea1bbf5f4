/*
 * Stand-in for the AlphaPlayer library (transparent-MP4 player; no registry serves it), only the
 * members AlphaMp4View calls: its IMonitor under the app's name, told how each
 * playback went.
 */
package unnamed;

public interface PlayerMonitor {
    void monitor(boolean state, String playType, int what, int extra, String errorInfo);
}

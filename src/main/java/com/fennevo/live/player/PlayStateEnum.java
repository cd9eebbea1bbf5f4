package com.fennevo.live.player;

/**
 * A video player's state.
 */
public enum PlayStateEnum {
    STATE_IDLE,
    STATE_PREPARING,
    STATE_PLAYING,
    STATE_PAUSED
}

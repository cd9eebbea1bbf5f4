package com.fennevo.live.data.eventbus;

/**
 * Whether the ringing of a shown call notification should (re)start or stop.
 */
public class PlaySoundEvent {
    private final boolean playSound;

    public PlaySoundEvent(boolean playSound) {
        this.playSound = playSound;
    }

    public boolean isPlaySound() {
        return playSound;
    }
}

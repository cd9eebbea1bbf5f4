package com.fennevo.live.module.match.videocall;

/**
 * How a one-to-one live call came about: a random match, a (paid) video call, or a robot's video.
 */
public enum LivingType {
    RANDOM,
    VIDEO_CALL,
    ROBOTO
}

package com.airbnb.lottie.animation.keyframe;

import com.airbnb.lottie.value.Keyframe;

import java.util.List;

/**
 * Lottie's single-value keyframe animation with its constructor and per-keyframe getValue opened
 * to the app's animations (Lottie keeps both package-private; this class sits in their package
 * for that reason only).
 */
public abstract class OpenKeyframeAnimation<K> extends KeyframeAnimation<K> {
    public OpenKeyframeAnimation(List<? extends Keyframe<K>> keyframes) {
        super(keyframes);
    }

    @Override
    public abstract K getValue(Keyframe<K> keyframe, float keyframeProgress);

    /** Un-interpolated progress through the current keyframe. */
    public float getLinearProgress() {
        return getLinearCurrentKeyframeProgress();
    }
}

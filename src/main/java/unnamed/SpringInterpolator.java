package unnamed;

import android.view.animation.Interpolator;

/**
 * A spring: overshoots its end and settles on it in waves that die out; factor is the length of one
 * wave (smaller is bouncier).
 */
public class SpringInterpolator implements Interpolator {
    private final float factor;

    public SpringInterpolator(float factor) {
        this.factor = factor;
    }

    @Override
    public float getInterpolation(float input) {
        return (float) (Math.pow(2, -10 * input) * Math.sin((input - factor / 4) * (2 * Math.PI) / factor) + 1);
    }
}

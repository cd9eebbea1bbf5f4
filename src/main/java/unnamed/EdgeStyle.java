/*
 * Supplies a left and right edge position and a thickness for a progress input, with two shared
 * styles that of selects by numeric mode.
 */
package unnamed;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

public abstract class EdgeStyle {

    public static final EdgeStyle INTERPOLATED = new InterpolatedEdge();
    public static final EdgeStyle IDENTITY     = new IdentityEdge();

    public abstract float getLeftEdge(float input);

    public abstract float getRightEdge(float input);

    public float getThickness(float input) {
        return 1;
    }

    /**
     * The left edge follows an accelerating curve and the right edge a decelerating one with the
     * same factor, so for inputs in 0..1 the right edge is never behind the left; the default
     * factor is 3.
     */
    public static class InterpolatedEdge extends EdgeStyle {

        public final Interpolator accelerate;
        public final Interpolator decelerate;

        public InterpolatedEdge() {
            this(3);
        }

        public InterpolatedEdge(float factor) {
            this.accelerate = new AccelerateInterpolator(factor);
            this.decelerate = new DecelerateInterpolator(factor);
        }

        @Override
        public float getLeftEdge(float input) {
            return accelerate.getInterpolation(input);
        }

        @Override
        public float getRightEdge(float input) {
            return decelerate.getInterpolation(input);
        }

        @Override
        public float getThickness(float input) {
            // The denominator is 1 plus the gap between the edges, so for inputs in 0..1 thickness
            // stays between 0.5 and 1: at input 0.5 with factor 3, left = 0.5^6 = 0.015625, right
            // = 0.984375, thickness = 1/1.96875 ≈ 0.508, while inputs 0 and 1 give 1.
            return 1f / (1 - getLeftEdge(input) + getRightEdge(input));
        }
    }

    /**
     * Both edges equal the input, and thickness keeps the base value 1.
     */
    public static class IdentityEdge extends EdgeStyle {
        @Override
        public float getLeftEdge(float input) {
            return input;
        }

        @Override
        public float getRightEdge(float input) {
            return input;
        }
    }

    public static EdgeStyle of(int mode) {
        switch (mode) {
            case 0:
                return EdgeStyle.INTERPOLATED;
            case 1:
                return EdgeStyle.IDENTITY;
        }

        // Only modes 0 and 1 are defined; any other value throws.
        throw new IllegalArgumentException("Unknown id: " + mode + "");
    }
}

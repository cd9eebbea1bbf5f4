/*
 * Supplies Glide with drawable transitions: images served from the memory cache appear with no
 * animation, and every other source gets one cross-fade transition that is built lazily and then
 * reused across requests. The nested Builder collects a duration (300 ms by default) and the
 * cross-fade flag before constructing the factory.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.transition.DrawableCrossFadeTransition;
import com.bumptech.glide.request.transition.NoTransition;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.transition.TransitionFactory;

public class DrawableTransitionFactory implements TransitionFactory<Drawable> {

    public final int duration;
    public final boolean crossFadeEnabled;
    /**
     * Stays null until the first non-memory-cache build, then is shared by every later call.
     */
    public DrawableCrossFadeTransition transition;

    /**
     * Creates a factory that produces cross-fade transitions with the given duration.
     *
     * @param duration How long the animation should last.
     */
    public DrawableTransitionFactory(int duration, boolean crossFadeEnabled) {
        this.duration = duration;
        this.crossFadeEnabled = crossFadeEnabled;
    }

    private Transition<Drawable> getResourceTransition() {
        if (transition == null) {
            transition = new DrawableCrossFadeTransition(duration, crossFadeEnabled);
        }
        return transition;
    }

    @Override
    public Transition<Drawable> build(DataSource dataSource, boolean isFirstResource) {
        // Only the data source decides the result; isFirstResource is ignored.
        return dataSource == DataSource.MEMORY_CACHE ? NoTransition.get() : getResourceTransition();
    }

    /**
     * Factory for producing {@link DrawableTransitionFactory}s.
     */
    public static class Builder {
        public final int duration;
        /**
         * Stays false unless setCrossFadeEnabled is called before build.
         */
        public boolean crossFadeEnabled;

        /**
         * @see #Builder(int)
         */
        public Builder() {
            this(300);
        }

        public Builder(int duration) {
            this.duration = duration;
        }

        public Builder setCrossFadeEnabled(boolean isCrossFadeEnabled) {
            this.crossFadeEnabled = isCrossFadeEnabled;
            return this;
        }

        public DrawableTransitionFactory build() {
            return new DrawableTransitionFactory(duration, crossFadeEnabled);
        }
    }
}

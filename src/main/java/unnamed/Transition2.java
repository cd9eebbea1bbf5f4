package unnamed;

import com.bumptech.glide.request.transition.Transition;

/**
 * Glide's Transition under the app's name.
 */
public interface Transition2<R> extends Transition<R> {
}

/*
 * Glide transition that restarts an animation, built fresh by the factory from the view's context,
 * whenever a resource arrives; returning false leaves setting the resource to Glide.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;

import com.bumptech.glide.request.transition.Transition;

public class AnimationTransition<R> implements Transition<R> {
    public final AnimationFactory animationFactory;

    public AnimationTransition(AnimationFactory animationFactory) {
        this.animationFactory = animationFactory;
    }

    @Override
    public boolean transition(R current, Transition.ViewAdapter adapter) {
        View view = adapter.getView();
        if (view != null) {
            // Clears any running animation so the new one starts cleanly.
            view.clearAnimation();
            view.startAnimation(animationFactory.build(view.getContext()));
        }

        return false;
    }

    public interface AnimationFactory {
        Animation build(Context context);
    }
}

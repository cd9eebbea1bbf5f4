/*
 * Supplies one Animator that shows a given view and one that hides it.
 */
package unnamed;

import android.animation.Animator;
import android.view.View;

public interface AnimatorProvider {
    Animator showAnimation(final View view);

    Animator hideAnimation(final View view);
}

package unnamed;

import android.view.View;

/* Stand-in: the popup animator base of the XPopup library (not served): the view it animates and the
 * animation's duration, with the three steps a popup runs. */
public abstract class BaseAnimator {

    public View targetView;
    public int animationDuration;

    public BaseAnimator() {
    }

    public BaseAnimator(View target, int animationDuration) {
        this.targetView = target;
        this.animationDuration = animationDuration;
    }

    public abstract void initAnimator();

    public abstract void animateShow();

    public abstract void animateDismiss();
}

package unnamed;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * A ripple that spreads from a button: the ripple view is laid over the button inside layout
 * and grows and fades out, over and over.
 */
public class RippleAnimHelper {
    public static void startRippleAnim(View ripple, View button, ViewGroup layout) {
        ViewGroup.LayoutParams params = ripple.getLayoutParams();
        params.width = button.getWidth();
        params.height = button.getHeight();
        ripple.setLayoutParams(params);
        ripple.setX(button.getX());
        ripple.setY(button.getY());
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(ripple,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.6f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.6f),
                PropertyValuesHolder.ofFloat(View.ALPHA, 1f, 0f));
        animator.setDuration(1200);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        ripple.setVisibility(View.VISIBLE);
        animator.start();
    }
}

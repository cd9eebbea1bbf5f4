/*
 * Replaces the target view's background with a blurred copy of sourceBitmap, optionally tinted,
 * when initAnimator runs. The show and dismiss hooks do nothing. Callers must set sourceBitmap,
 * and tinted if a tint is wanted, before initAnimator runs.
 */
package unnamed;

import android.animation.FloatEvaluator;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

public class BlurBackgroundAnimator extends BaseAnimator {

    public FloatEvaluator evaluator = new FloatEvaluator();

    public Bitmap sourceBitmap;

    public int tintColor;
    public boolean tinted = false;

    public BlurBackgroundAnimator() {
    }

    public BlurBackgroundAnimator(View target, int tintColor) {
        super(target, 0);
        this.tintColor = tintColor;
    }

    @Override
    public void animateShow() {
    }

    @Override
    public void animateDismiss() {
    }

    @Override
    public void initAnimator() {
        // The bitmap is blurred with radius 25. Tinting applies tintColor with SRC_OVER, which
        // draws the colour over the blurred image. The tint is skipped while tinted is false,
        // which is its default.
        Bitmap blurBitmap = BlurUtils.renderScriptBlur(targetView.getContext(), sourceBitmap, 25, true);
        BitmapDrawable drawable = new BitmapDrawable(targetView.getResources(), blurBitmap);
        if (tinted) {
            drawable.setColorFilter(tintColor, PorterDuff.Mode.SRC_OVER);
        }
        targetView.setBackground(drawable);
    }
}

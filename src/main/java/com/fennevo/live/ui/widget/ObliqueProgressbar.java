/*
 * Draws white slanted stripes across the view, shifted by offset. startAnim runs a repeating
 * one-second linear animator that sweeps offset from 0 to 1 and redraws on each frame, so the
 * pattern slides one period per second. Detaching cancels the animator, after which isAnimating
 * reports false.
 */
package com.fennevo.live.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * A bar of slanted stripes that run along it while animating (the offer banner's "hurry" bar).
 */
public class ObliqueProgressbar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path stripe = new Path();
    private ValueAnimator animator;
    private float offset;

    public ObliqueProgressbar(Context context) {
        this(context, null);
    }

    public ObliqueProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    /** Starts the stripes running (again from the start). */
    public void startAnim() {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> {
            offset = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public boolean isAnimating() {
        return animator != null && animator.isRunning();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        // Each stripe is a parallelogram h wide with 45-degree sides, repeated every 2h, so half
        // of each period is filled.
        float step = h * 2;
        // Before layout the height is 0, so the step is 0 and the loop below would never advance.
        if (step <= 0) {
            return;
        }
        // Starting one step left of 0 keeps the left edge covered as the stripes slide. With h=10
        // and offset 0.5, stripes start at x=-10, 10, 30 and so on.
        for (float x = -step + offset * step; x < getWidth(); x += step) {
            stripe.reset();
            stripe.moveTo(x, h);
            stripe.lineTo(x + h, 0);
            stripe.lineTo(x + h * 2, 0);
            stripe.lineTo(x + h, h);
            stripe.close();
            canvas.drawPath(stripe, paint);
        }
    }
}

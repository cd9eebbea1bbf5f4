/*
 * Draws starCountLimit small circles at pseudo-random spots. Because the Random is reseeded with 7
 * before each draw, every redraw of a view of the same size puts the stars in the same places with
 * the same sizes.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * Small stars scattered over the card's background, at most the star count limit.
 */
public class StarFallView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random random = new Random(7);
    private int starCountLimit;

    public StarFallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xCCFFFFFF);
    }

    /**
     * Redraws with the new count; since the number sequence restarts from the same seed, the stars
     * already shown keep their places.
     */
    public void setStarCountLimit(int limit) {
        starCountLimit = limit;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // nextInt needs a positive bound, so nothing is drawn until layout gives the view a size.
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        random.setSeed(7);
        for (int i = 0; i < starCountLimit; i++) {
            // Each star's radius is 2, 3 or 4 pixels.
            canvas.drawCircle(random.nextInt(getWidth()), random.nextInt(getHeight()), 2 + random.nextInt(3), paint);
        }
    }
}

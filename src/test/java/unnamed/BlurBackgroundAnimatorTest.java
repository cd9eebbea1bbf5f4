/*
 * Checks that the blur animator puts a blurred copy of a given bitmap behind its view, run under
 * Robolectric. Far from the white/black boundary the pixels keep their colour, and at the boundary
 * they mix. A colour filter is set only when the animator is tinted.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BlurBackgroundAnimatorTest {

    /**
     * Builds a 100x4 bitmap whose left half (columns 0 to 49) is white and whose right half is
     * black, so a blur changes only the columns near column 50.
     */
    private static Bitmap halfWhite() {
        Bitmap bitmap = Bitmap.createBitmap(100, 4, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 100; x++) {
            for (int y = 0; y < 4; y++) {
                bitmap.setPixel(x, y, x < 50 ? Color.WHITE : Color.BLACK);
            }
        }
        return bitmap;
    }

    @Test
    public void setsABlurredCopyOfTheScreenAsBackground() {
        View popup = new View(RuntimeEnvironment.getApplication());
        BlurBackgroundAnimator animator = new BlurBackgroundAnimator(popup, 0x80000000);
        // The bitmap is set on the field directly rather than captured from a screen, and it must
        // be set before initAnimator, which reads it.
        animator.sourceBitmap = halfWhite();
        animator.initAnimator();

        Bitmap background = ((BitmapDrawable) popup.getBackground()).getBitmap();
        assertEquals(Color.WHITE, background.getPixel(10, 1));
        assertEquals(Color.BLACK, background.getPixel(90, 2));
        // Columns 10 and 90 lie 40 pixels from the boundary and stay pure white and black. At
        // column 50 the red channel must fall strictly between 60 and 190, a mix of both sides,
        // which a plain copy would not give.
        int edge = Color.red(background.getPixel(50, 1));
        assertTrue("edge " + edge, edge > 60 && edge < 190);
        assertNull(popup.getBackground().getColorFilter());
    }

    @Test
    public void tintedBackgroundGetsTheColourFilter() {
        View popup = new View(RuntimeEnvironment.getApplication());
        BlurBackgroundAnimator animator = new BlurBackgroundAnimator(popup, 0x80000000);
        animator.sourceBitmap = halfWhite();
        animator.tinted = true;
        animator.initAnimator();
        assertNotNull(popup.getBackground().getColorFilter());
    }
}

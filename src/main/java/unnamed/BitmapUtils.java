package unnamed;

import android.graphics.Bitmap;

/**
 * Bitmaps to draw into: at least 1x1.
 */
public class BitmapUtils {

    public static Bitmap getBitmap(int width, int height, Bitmap.Config config) {
        return Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), config);
    }
}

/*
 * Glide BitmapPool that keeps nothing: get and getDirty always allocate a fresh Bitmap, put
 * recycles the given bitmap at once, and the size and trim calls do nothing.
 */
package unnamed;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

/** A BitmapPool that does not cache Bitmaps for reuse. */
public class NonPoolingBitmapPool implements BitmapPool {

    @Override
    public long getMaxSize() {
        return 0;
    }

    @Override
    public void setSizeMultiplier(float sizeMultiplier) {}

    @Override
    public void put(Bitmap bitmap) {
        // The caller must not touch the bitmap after put, because recycle frees its pixels.
        bitmap.recycle();
    }

    @Override
    public Bitmap get(int width, int height, Bitmap.Config config) {
        return Bitmap.createBitmap(width, height, config);
    }

    @Override
    public Bitmap getDirty(int width, int height, Bitmap.Config config) {
        return get(width, height, config);
    }

    @Override
    public void clearMemory() {}

    @Override
    public void trimMemory(int level) {}
}

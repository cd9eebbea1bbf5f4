package unnamed;

import android.graphics.Bitmap;

import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation;
import com.bumptech.glide.load.Transformation;

/**
 * Applies a bitmap transformation to every frame of an animated WebP drawable.
 */
public class DrawableTransformation extends WebpDrawableTransformation {
    public DrawableTransformation(Transformation<Bitmap> wrapped) {
        super(wrapped);
    }
}

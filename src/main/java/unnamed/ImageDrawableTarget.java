package unnamed;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.ImageViewTarget;

public class ImageDrawableTarget extends ImageViewTarget<Drawable> {

    @Deprecated
    public ImageDrawableTarget(ImageView view, boolean waitForLayoutPass) {
        super(view, waitForLayoutPass);
    }

    public ImageDrawableTarget(ImageView view) {
        super(view);
    }

    /**
     * Puts the drawable on the superclass's ImageView; null clears the image.
     */
    @Override
    public void setResource(@Nullable Drawable drawable) {
        view.setImageDrawable(drawable);
    }
}

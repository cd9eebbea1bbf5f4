package unnamed;

import android.content.Context;

/**
 * The served glide-transformations blur (radius, down-sampling) under the app's name.
 */
public class BlurTransformation extends jp.wasabeef.glide.transformations.BlurTransformation {

    public BlurTransformation(Context context, int radius, int sampling) {
        super(radius, sampling);
    }
}

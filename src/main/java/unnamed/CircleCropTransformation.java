package unnamed;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

/**
 * Glide's circle crop under the app's name.
 */
public class CircleCropTransformation extends CircleCrop {
}

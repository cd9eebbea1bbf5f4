package unnamed;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;

/**
 * The app's default bitmap transformation for its images: Glide's center crop.
 */
public class DefaultTransformation extends CenterCrop {
}

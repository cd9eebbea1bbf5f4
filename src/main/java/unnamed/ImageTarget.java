package unnamed;

import com.bumptech.glide.request.target.CustomTarget;

/**
 * Glide's CustomTarget under the app's name.
 */
public abstract class ImageTarget<T> extends CustomTarget<T> {
}
